/*
 * Generic reply wrapper whose data field Gson fills from the service's response body.
 */
package bean;

public final class ApiResponse<T> {
   public T data;
}

/*
 * A callback that takes nothing and returns a value of type T.
 */
package functions;

public interface Action<T> {
   T invoke();
}

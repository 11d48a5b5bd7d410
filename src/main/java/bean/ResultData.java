/*
 * Payload of swap and enhance replies: the list of result image URLs.
 */
package bean;

import java.util.ArrayList;

public final class ResultData {
   public ArrayList<String> urls;
}

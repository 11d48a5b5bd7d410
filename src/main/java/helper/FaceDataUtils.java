/*
 * Writes each int followed by a comma: {1, 2, 3} gives "1,2,3," and an empty array gives "".
 */
package helper;

public final class FaceDataUtils {
   public static String toText(int[] values) {
      StringBuilder text = new StringBuilder();
      for (int value : values) {
         text.append(value).append(',');
      }
      return text.toString();
   }
}

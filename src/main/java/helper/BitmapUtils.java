/*
 * Reports whether a bitmap can still be drawn: false for null or for a recycled one.
 */
package helper;

import android.graphics.Bitmap;

public final class BitmapUtils {
   public static boolean isValid(Bitmap bitmap) {
      return bitmap != null && !bitmap.isRecycled();
   }
}

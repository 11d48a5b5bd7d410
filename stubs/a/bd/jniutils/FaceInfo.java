package a.bd.jniutils;

import android.graphics.Bitmap;

// Stand-in for the native face detector: the face is the box of pixels that differ from the corner colour.
public final class FaceInfo {
   private final int[] box;
   private final float[] score;
   private final int[] landmarks;

   public FaceInfo(int[] box, float[] score, int[] landmarks) {
      this.box = box;
      this.score = score;
      this.landmarks = landmarks;
   }

   public int[] getBox() {
      return box;
   }

   public float[] getScore() {
      return score;
   }

   public int[] getLandmarks() {
      return landmarks;
   }

   public static FaceInfo detect(Bitmap bitmap) {
      int width = bitmap.getWidth(), height = bitmap.getHeight();
      int[] pixels = new int[width * height];
      bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
      int left = width, top = height, right = -1, bottom = -1;
      for (int i = 0; i < pixels.length; i++) {
         if (pixels[i] != pixels[0]) {
            left = Math.min(left, i % width);
            right = Math.max(right, i % width);
            top = Math.min(top, i / width);
            bottom = Math.max(bottom, i / width);
         }
      }
      if (right < 0) {
         return null;
      }
      return new FaceInfo(new int[]{left, top, right + 1, bottom + 1}, new float[]{1f},
              new int[]{(left + right) / 2, (top + bottom) / 2});
   }
}

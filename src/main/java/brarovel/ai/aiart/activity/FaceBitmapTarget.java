/*
 * Glide target for one swap attempt. It keeps the attempt number it was created with and compares
 * it with the activity's static loadCounter when the bitmap arrives.
 */
package brarovel.ai.aiart.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

// The newest attempt's bitmap, while loading shows, is the swap result: saved, shown, loading ends.
public final class FaceBitmapTarget extends CustomTarget<Bitmap> {
   public final int attempt;
   public final GalbeRioGenerateActivity activity;
   public final String url;

   public FaceBitmapTarget(int attempt, GalbeRioGenerateActivity activity, String url) {
      this.attempt = attempt;
      this.activity = activity;
      this.url = url;
   }

   @Override
   public final void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
      // Late results are dropped. If attempt 2's bitmap lands after loadCounter has moved to 3, or
      // after loading was hidden, nothing is saved or shown.
      if (attempt != GalbeRioGenerateActivity.loadCounter || !activity.getVm().isRunning()) {
         return;
      }
      // The file in app storage is named after the URL's last path segment. A URL ending in
      // /out.png writes filesDir/out.png and overwrites any earlier file of that name.
      File file = new File(activity.getFilesDir(), Uri.parse(url).getLastPathSegment());
      try (FileOutputStream out = new FileOutputStream(file)) {
         bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      } catch (IOException e) {
         e.printStackTrace();
      }
      // SavedActivity later copies the file at this static path into the public Pictures folder.
      GalbeRioGenerateActivity.resultImagePath = file.getAbsolutePath();
      activity.getVb().ivResult.setMergeResult(GalbeRioGenerateActivity.resultImagePath);
      activity.getVm().hideLoading();
   }

   @Override
   public final void onLoadCleared(Drawable placeholder) {
   }
}

/*
 * Takes the path GalleryActivity returns and copies that picture into the head folder. It then
 * refreshes the face list and starts a swap with the copy.
 */
package callback;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import brarovel.ai.aiart.activity.GalbeRioGenerateActivity;
import data.FunctionConfig;
import text.StringDecoder;

public final class GalleryResultCallback implements ActivityResultCallback<ActivityResult> {
   private final GalbeRioGenerateActivity activity;

   public GalleryResultCallback(GalbeRioGenerateActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onActivityResult(ActivityResult result) {
      // A cancelled pick, or a result without data, is ignored.
      if (result.getResultCode() != Activity.RESULT_OK || result.getData() == null) {
         return;
      }
      File picked = new File(result.getData().getStringExtra(StringDecoder.decode("", "")));
      // The copy keeps the picked file's name, so picking a file with the same name again replaces
      // the earlier copy.
      File face = new File(FunctionConfig.getHeadDir(activity), picked.getName());
      try {
         Files.copy(picked.toPath(), face.toPath(), StandardCopyOption.REPLACE_EXISTING);
      } catch (IOException e) {
         e.printStackTrace();
         // If the copy fails, nothing is refreshed and no swap starts.
         return;
      }
      // The copy is stamped with the current time as its modified time before the list reloads, so
      // a replaced file counts as just added.
      face.setLastModified(System.currentTimeMillis());
      activity.loadHeadFiles(0);
      activity.generateSwap(face.getAbsolutePath(), true);
   }
}

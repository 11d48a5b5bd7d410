/*
 * Shows the saved copy of the latest swap result. imagePath copies resultImagePath into the public
 * Pictures folder under the same file name, replacing any existing file, and returns the copy's
 * path.
 */
package brarovel.ai.aiart.activity;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public final class SavedActivity extends EditImageActivity {
   @Override
   protected String imagePath() {
      File source = new File(GalbeRioGenerateActivity.resultImagePath);
      File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), source.getName());
      try {
         saved.getParentFile().mkdirs();
         Files.copy(source.toPath(), saved.toPath(), StandardCopyOption.REPLACE_EXISTING);
         // Result code 100 is set only when the copy succeeded.
         setResult(100);
      } catch (IOException e) {
         e.printStackTrace();
      }
      return saved.getAbsolutePath();
   }
}

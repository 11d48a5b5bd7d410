/*
 * The permission launcher is registered in the constructor, so a gate must be built while its
 * activity is being created. run stores the action and launches the request; the result callback
 * runs the stored action only on a grant.
 */
package helper;

import android.Manifest;
import android.os.Build;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import kotlin.jvm.functions.Function0;

// Runs an action once storage permission is granted, asking for it first.
public final class ActionGate {
   private final ActivityResultLauncher<String> launcher;
   private Function0<?> pending;

   public ActionGate(ComponentActivity activity) {
      // Registration must happen before the activity is started; registering later throws
      // IllegalStateException.
      launcher = activity.registerForActivityResult(new ActivityResultContracts.RequestPermission(), granted -> {
         if (granted && pending != null) {
            pending.invoke();
         }
         // Cleared after every answer, so a denial drops the action and a later grant does not
         // replay it.
         pending = null;
      });
   }

   public void run(Function0<?> action) {
      // A second call before the answer replaces the first action, so only the latest one runs.
      pending = action;
      // API 33 and later ask for READ_MEDIA_IMAGES; older releases ask for WRITE_EXTERNAL_STORAGE.
      launcher.launch(Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.WRITE_EXTERNAL_STORAGE);
   }
}

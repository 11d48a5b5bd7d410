/*
 * Opens a full-screen, title-less dialog showing the merged bitmap of the given result view; the
 * system back key dismisses it.
 */
package helper;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;

import brarovel.ai.aiart.widget.GenerateResultView;

public final class PreviewHelper {
   public static void showPreview(Activity activity, String path, GenerateResultView view, FragmentManager manager) {
      Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
      ImageView image = new ImageView(activity);
      // Shows the same Bitmap object the view holds, not a copy.
      image.setImageBitmap(view.getMergeBitmap());
      dialog.setContentView(image);
      dialog.show();
   }
}

/*
 * View model of the generate screen. It adds face upload, the event codes its observers switch on,
 * and helpers for the enhance toggle and its confirm dialog.
 */
package brarovel.ai.aiart.vm;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.HashMap;

import bean.ApiResponse;
import brarovel.ai.aiart.retrofit.ApiClient;
import event.UiEvent;
import fragment.TipDialog;
import kotlin.jvm.functions.Function0;
import retrofit2.Call;

public final class GalbeRioGenerateVM extends FaceDetViewModel {
   /**
    * Static, so entries outlive this model and are shared by every instance in the process.
    */
   public static final HashMap<String, String> uploadedFaceCache = new HashMap<>();
   public final int modelSelectedWhat = 1;
   public final int uploadResultWhat = 2;

   public static void updateEnhanceState(ImageView icon, TextView text, boolean enhanced) {
      icon.setSelected(enhanced);
      // When enhanced is true, the icon shows as selected and the text offers to undo.
      text.setText(enhanced ? "Undo enhance" : "Enhance");
   }

   public static void confirmUndoEnhance(FragmentActivity activity, Function0<?> undo) {
      // Type 2 gives the dialog the tag "tip2". Cancelling only closes it.
      showErrorDialog(activity, 2, "Undo enhance?", true, new TipDialog.Listener() {
         @Override
         public void onConfirm() {
            undo.invoke();
         }

         @Override
         public void onCancel() {
         }
      });
   }

   public void uploadFace(String path) {
      Call<ApiResponse<String>> upload = ApiClient.api().upload(ApiClient.image(path));
      call = upload;
      // A failed or error reply posts success false with null data, and a cancelled upload posts
      // nothing.
      ApiClient.enqueue(upload, response ->
              post(new UiEvent(uploadResultWhat, response != null, response == null ? null : response.data)));
   }
}

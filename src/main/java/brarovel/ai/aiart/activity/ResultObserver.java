/*
 * Handles the face detection result on the generate screen and chooses between reusing an earlier
 * upload and starting a new one.
 */
package brarovel.ai.aiart.activity;

import android.widget.Toast;

import a.bd.jniutils.FaceInfo;
import brarovel.ai.aiart.aiartgenratos.R;
import brarovel.ai.aiart.vm.GalbeRioGenerateVM;
import event.UiEvent;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

// The face found in the picture is uploaded (once a picture), or loading ends with a tip when there is none.
public final class ResultObserver extends Lambda implements Function1 {
   public final GalbeRioGenerateActivity activity;

   public ResultObserver(GalbeRioGenerateActivity activity) {
      super(1);
      this.activity = activity;
   }

   @Override
   public final Object invoke(Object face) {
      GalbeRioGenerateVM vm = activity.getVm();
      // When no face is found, the loading dialog goes away, a short R.string.jc toast appears and
      // no upload starts.
      if (face == null) {
         vm.hideLoading();
         Toast.makeText(activity, R.string.jc, Toast.LENGTH_SHORT).show();
         return Unit.INSTANCE;
      }
      // The face is kept on the activity for the steps that follow the upload.
      activity.faceInfo = (FaceInfo) face;
      String uploaded = GalbeRioGenerateVM.uploadedFaceCache.get(GalbeRioGenerateActivity.currentImageUrl);
      // A cache hit posts the same event an upload would, with success true and the cached value.
      // The uploadResultWhat observer therefore handles both paths the same way, and no network
      // call is made.
      if (uploaded != null) {
         vm.post(new UiEvent(vm.uploadResultWhat, true, uploaded));
      } else {
         vm.uploadFace(GalbeRioGenerateActivity.currentImageUrl);
      }
      return Unit.INSTANCE;
   }
}

/*
 * Shared view model state: one events LiveData the activity observes, a loading flag with its
 * blocking dialog, and the one network call that cancel can stop.
 */
package brarovel.ai.aiart.vm;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import bean.ApiResponse;
import bean.ResultData;
import brarovel.ai.aiart.aiartgenratos.R;
import brarovel.ai.aiart.retrofit.ApiClient;
import data.FunctionConfig;
import event.UiEvent;
import fragment.TipDialog;
import retrofit2.Call;

public class BaseViewModel extends ViewModel {
   public final MutableLiveData<UiEvent> events = new MutableLiveData<>();
   public final MutableLiveData<Boolean> loading = new MutableLiveData<>(false);
   /**
    * Holds only the latest request. Starting another one replaces it, so cancel reaches just that
    * one.
    */
   protected Call<?> call;
   private Dialog loadingDialog;

   /**
    * The fragment tag is "tip" plus the type, e.g. type 2 gives "tip2".
    */
   public static void showErrorDialog(FragmentActivity activity, int type, String message, boolean cancelable, TipDialog.Listener listener) {
      TipDialog dialog = TipDialog.newInstance(message, listener);
      dialog.setCancelable(cancelable);
      dialog.show(activity.getSupportFragmentManager(), "tip" + type);
   }

   public static void showNoNetworkDialog(FragmentActivity activity, String className) {
      showErrorDialog(activity, 0, activity.getString(R.string.jc), true, null);
   }

   /**
    * setValue must run on the main thread. ApiClient posts its callbacks there, which is why they
    * can call this method.
    */
   public void post(UiEvent event) {
      events.setValue(event);
   }

   public void showLoading(Activity activity) {
      // Repeated calls keep the one existing dialog instead of stacking new ones, while loading is
      // still set to true.
      if (loadingDialog == null) {
         loadingDialog = new Dialog(activity);
         loadingDialog.setContentView(new ProgressBar(activity));
         // The user cannot cancel the dialog, so isRunning stays true until hideLoading is called.
         loadingDialog.setCancelable(false);
         loadingDialog.show();
      }
      loading.setValue(true);
   }

   public void hideLoading() {
      if (loadingDialog != null) {
         loadingDialog.dismiss();
         loadingDialog = null;
      }
      loading.setValue(false);
   }

   public boolean isRunning() {
      return loadingDialog != null;
   }

   public void cancel() {
      if (call != null) {
         call.cancel();
      }
   }

   public int getGenerateType() {
      return FunctionConfig.currentFunction;
   }

   public void requestGalbeRio(Activity activity, String faceUrl, String templateUrl, int templateType, String faceText, String landmarksText) {
      Call<ApiResponse<ResultData>> swap = ApiClient.api().swap(faceUrl, templateUrl, templateType, faceText, landmarksText);
      call = swap;
      ApiClient.enqueue(swap, response -> {
         // A failed, error or cancelled swap posts nothing. Only a parsed reply reaches the
         // observers, as event 266.
         if (response != null) {
            post(new UiEvent(266, response));
         }
      });
   }
}

/*
 * The constructor subscribes to the activity view model's loading flag for the activity's
 * lifecycle. Each attach replaces the tracked views, puts them in the loading state and restarts a
 * single 30-second timer on the main thread. The flag turning false cancels that timer and
 * restores only the most recently attached views.
 */
package helper;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

import brarovel.ai.aiart.activity.BaseBindingActivity;

// Shows the loading state of a swap; one that takes too long asks the callback to retry.
public final class GenerateController {
   public static final long TIMEOUT_MS = 30_000;
   /**
    * Public so the owner can null it; a timer that fires afterwards then does nothing.
    */
   public Callback callback;
   private final Handler handler = new Handler(Looper.getMainLooper());
   private final Runnable timeout = () -> {
      if (callback != null) {
         callback.onRetryRequested();
      }
   };
   /**
    * Empty until the first attach, so a false loading flag before then changes nothing.
    */
   private View[] views = {};

   public GenerateController(BaseBindingActivity<?, ?> activity, Callback callback) {
      this.callback = callback;
      activity.getVm().loading.observe(activity, loading -> {
         if (!loading) {
            handler.removeCallbacks(timeout);
            show(false);
         }
      });
   }

   public void attach(int type, View button, View icon, View loadingView, View actionButton) {
      views = new View[]{button, icon, loadingView, actionButton};
      show(true);
      // Removing first keeps a single pending timeout, so a second attach restarts the 30 seconds
      // instead of queueing a second retry.
      handler.removeCallbacks(timeout);
      handler.postDelayed(timeout, TIMEOUT_MS);
   }

   private void show(boolean loading) {
      for (View view : views) {
         // Progress bars are shown while loading and hidden after; every other non-null view is
         // disabled while loading and re-enabled after.
         if (view instanceof ProgressBar) {
            view.setVisibility(loading ? View.VISIBLE : View.GONE);
         } else if (view != null) {
            view.setEnabled(!loading);
         }
      }
   }

   public interface Callback {
      void onSwapStart();

      void onEmptyCallback();

      void onRetryRequested();
   }
}

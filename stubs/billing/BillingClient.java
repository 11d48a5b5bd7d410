package billing;

import android.app.Activity;

import androidx.lifecycle.MutableLiveData;

// Stand-in for the store's billing service: nothing can be bought, every purchase answers unpaid.
public final class BillingClient {
   public static final MutableLiveData<Boolean> pro = new MutableLiveData<>(false);

   public static void purchase(Activity activity) {
      pro.setValue(false);
   }
}

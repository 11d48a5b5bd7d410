/*
 * Tapping the watermark on the result view starts the purchase flow through BillingClient for the
 * generate activity.
 */
package brarovel.ai.aiart.activity;

import android.view.View;

import billing.BillingClient;

public final class WatermarkClickListener implements View.OnClickListener {
   public final GalbeRioGenerateActivity activity;

   public WatermarkClickListener(GalbeRioGenerateActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      BillingClient.purchase(activity);
   }
}

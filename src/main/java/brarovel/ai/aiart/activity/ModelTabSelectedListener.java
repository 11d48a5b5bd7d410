/*
 * Logs event 13 with the tab's text each time a model tab becomes selected. Unselecting and
 * reselecting do nothing.
 */
package brarovel.ai.aiart.activity;

import com.google.android.material.tabs.TabLayout;

import analytics.EventLogger;

public final class ModelTabSelectedListener implements TabLayout.OnTabSelectedListener {
   public final GalbeRioGenerateActivity activity;

   public ModelTabSelectedListener(GalbeRioGenerateActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onTabSelected(TabLayout.Tab tab) {
      // String.valueOf turns a tab with no text into the name "null".
      EventLogger.log(activity, 13, String.valueOf(tab.getText()));
   }

   @Override
   public final void onTabUnselected(TabLayout.Tab tab) {
   }

   @Override
   public final void onTabReselected(TabLayout.Tab tab) {
   }
}

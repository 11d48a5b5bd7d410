/*
 * Titles each tab with the name of the group at the same position; the list is held by reference
 * and read when each tab is configured, so positions must lie within it.
 */
package strategy;

import android.app.Activity;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.List;

import data.ModelGroup;

public final class ModelTabStrategy implements TabLayoutMediator.TabConfigurationStrategy {
   private final List<ModelGroup> groups;

   public ModelTabStrategy(Activity activity, List<ModelGroup> groups) {
      this.groups = groups;
   }

   @Override
   public void onConfigureTab(TabLayout.Tab tab, int position) {
      tab.setText(groups.get(position).name);
   }
}

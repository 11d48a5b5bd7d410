/*
 * Adds fragments with their class name as both tag and back-stack name, so removeFragment can pop
 * them by class alone.
 */
package router;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

public final class FragmentRouter {
   public static void addFragment(FragmentActivity activity, Class<? extends Fragment> type, Bundle args, int containerId) {
      // commit is asynchronous: the fragment exists only after the main looper runs the
      // transaction.
      activity.getSupportFragmentManager().beginTransaction().add(containerId, type, args, type.getName())
              .addToBackStack(type.getName()).commit();
   }

   public static void removeFragment(FragmentActivity activity, Class<? extends Fragment> type) {
      // Pops the named entry and everything added above it; this is asynchronous like the add, and
      // nothing happens when no entry has that name.
      activity.getSupportFragmentManager().popBackStack(type.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
   }
}

/*
 * Overlay asking whether to leave the screen: Home asks every registered ResultNotifier listener
 * to finish, while Stay pops this fragment off the back stack and leaves the screen as it was.
 */
package fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import helper.ResultNotifier;
import router.FragmentRouter;

public final class BackHomeFragment extends Fragment {
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      LinearLayout panel = new LinearLayout(requireContext());
      panel.setBackgroundColor(0xCC000000);
      // Clickable, so touches on the translucent panel stop here instead of reaching the views
      // underneath.
      panel.setClickable(true);
      Button home = new Button(requireContext());
      home.setText("Home");
      home.setOnClickListener(v -> {
         // Iterates a copy, so a listener may unregister itself during the call without a
         // ConcurrentModificationException.
         for (ResultNotifier.Listener listener : new ArrayList<>(ResultNotifier.listeners)) {
            listener.onFinishRequested();
         }
      });
      Button stay = new Button(requireContext());
      stay.setText("Stay");
      // Works only when the panel was added through FragmentRouter.addFragment, which names its
      // back-stack entry after this class.
      stay.setOnClickListener(v -> FragmentRouter.removeFragment(requireActivity(), BackHomeFragment.class));
      // Home is child 0 and Stay child 1; the tests tap them by that index.
      panel.addView(home);
      panel.addView(stay);
      return panel;
   }
}

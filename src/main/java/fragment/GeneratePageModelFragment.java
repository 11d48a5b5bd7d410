/*
 * One page of models: it finds the repository group whose name matches the "group" argument and
 * shows each model's template as a tappable thumbnail in a horizontal strip. A tap posts a
 * model-selected UiEvent carrying the model id and group name to the activity's view model. If no
 * group matches yet, the strip is empty.
 */
package fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import brarovel.ai.aiart.activity.GalbeRioGenerateActivity;
import brarovel.ai.aiart.vm.GalbeRioGenerateVM;
import data.ModelGroup;
import data.SwapModel;
import event.UiEvent;
import repository.ModelRepository;

public final class GeneratePageModelFragment extends Fragment {
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      LinearLayout row = new LinearLayout(requireContext());
      for (ModelGroup group : ModelRepository.Companion.getInstance().groups) {
         // Throws IllegalStateException when the fragment was created without arguments.
         if (!group.name.equals(requireArguments().getString("group"))) {
            continue;
         }
         for (SwapModel model : group.models) {
            ImageView view = new ImageView(requireContext());
            view.setPadding(4, 4, 4, 4);
            Glide.with(this).load(model.templateUrl).into(view);
            // The lambda captures this iteration's model and group, so each thumbnail reports its
            // own pair.
            view.setOnClickListener(v -> {
               GalbeRioGenerateVM vm = ((GalbeRioGenerateActivity) requireActivity()).getVm();
               vm.post(new UiEvent(vm.modelSelectedWhat, model.modelId, group.name));
            });
            // Sizes are in pixels, 160 by 160 for each thumbnail.
            row.addView(view, 160, 160);
         }
      }
      HorizontalScrollView scroll = new HorizontalScrollView(requireContext());
      // The row stays child 0 of the scroll view; AppTest.grid reads it there.
      scroll.addView(row);
      return scroll;
   }
}

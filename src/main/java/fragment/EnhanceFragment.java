/*
 * Shows a blocking spinner while the picture at the path argument is sent to the enhance service,
 * then hands the first returned URL to the hosting activity, or removes itself when the request
 * fails.
 */
package fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import brarovel.ai.aiart.activity.GalbeRioGenerateActivity;
import brarovel.ai.aiart.retrofit.ApiClient;
import router.FragmentRouter;
import text.StringDecoder;

public final class EnhanceFragment extends Fragment {
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      ProgressBar progress = new ProgressBar(requireContext());
      // Clickable, so taps do not fall through to the screen while the request runs.
      progress.setClickable(true);
      String path = requireArguments().getString(StringDecoder.decode("", ""));
      ApiClient.enqueue(ApiClient.api().enhance(ApiClient.image(path)), response -> {
         GalbeRioGenerateActivity activity = (GalbeRioGenerateActivity) getActivity();
         // The reply can arrive after the fragment has left its activity; then there is nothing to
         // update.
         if (activity == null) {
            return;
         }
         // Null means the request failed; popping the fragment takes its spinner away.
         if (response == null) {
            FragmentRouter.removeFragment(activity, EnhanceFragment.class);
         } else {
            // Only the first URL is used; an empty list would throw here.
            Intent data = new Intent().putExtra(StringDecoder.decode("", ""), response.data.urls.get(0));
            // Delivers the URL straight into the activity's result handler with request code 17
            // and RESULT_OK, as if a started screen had returned it.
            activity.onActivityResult(17, Activity.RESULT_OK, data);
         }
      });
      return progress;
   }
}

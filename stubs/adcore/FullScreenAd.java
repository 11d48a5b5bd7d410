package adcore;

import android.app.Activity;
import android.util.Log;

// Stand-in for the ad network's full-screen ad: loads at once, shows nothing real.
public final class FullScreenAd {
   private boolean loaded;

   public boolean isLoaded() {
      return loaded;
   }

   public void load(Activity activity) {
      loaded = true;
   }

   public void show(Activity activity) {
      Log.i("FullScreenAd", "shown: " + loaded);
      loaded = false;
   }
}

/*
 * Handler that ImageReadyChecker calls from LoadBitmapTask with a ready flag and the attempt
 * number. When the image is ready, it hands the URL to Glide with a FaceBitmapTarget carrying that
 * attempt. Otherwise it checks connectivity and either shows the activity's error tip or starts
 * the load over through loadBitmapByUrl.
 */
package brarovel.ai.aiart.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

import com.bumptech.glide.Glide;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class LoadBitmapCallback extends Lambda implements Function2 {
   public final GalbeRioGenerateActivity activity;
   public final String url;

   public LoadBitmapCallback(GalbeRioGenerateActivity activity, String url) {
      super(2);
      this.activity = activity;
      this.url = url;
   }

   @Override
   public final Object invoke(Object success, Object attempt) {
      // The arguments arrive untyped. The first must be a Boolean and the second a Number, or the
      // casts throw.
      boolean ready = (Boolean) success;
      int attemptValue = ((Number) attempt).intValue();
      ConnectivityManager manager = null;
      if (ready) {
         Glide.with(activity.getApplicationContext()).asBitmap().load(url).into(new FaceBitmapTarget(attemptValue, activity, url));
      } else {
         Context applicationContext = activity.getApplicationContext();
         // Connected means at least one network from ConnectivityManager reports connected. An
         // exception while querying leaves it false, which leads to the error tip.
         boolean connected = false;
         try {
            Object systemService = applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (systemService instanceof ConnectivityManager) {
               manager = (ConnectivityManager) systemService;
            }

            if (manager != null) {
               Network[] allNetworks = manager.getAllNetworks();
               for (Network network : allNetworks) {
                  NetworkInfo networkInfo = manager.getNetworkInfo(network);
                  if (networkInfo != null && networkInfo.isConnected()) {
                     connected = true;
                     break;
                  }
               }
            }
         } catch (Exception e) {
            e.printStackTrace();
         }

         if (!connected) {
            activity.showErrorTip();
         } else {
            // Starting over goes through loadBitmapByUrl, which cancels the pending job and
            // launches a new LoadBitmapTask with the next attempt number.
            activity.loadBitmapByUrl(url);
         }
      }

      return Unit.INSTANCE;
   }
}

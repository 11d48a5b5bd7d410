/*
 * Application that publishes itself as the static context and counts launches in preferences on
 * every process start.
 */
package brarovel.ai.aiart;

import android.app.Application;
import android.content.Context;

import androidx.datastore.preferences.core.Preferences;

import data.AppPreferences;

public class MyApp extends Application {
   public static Context context;
   public static final Companion Companion = new Companion();

   @Override
   public void onCreate() {
      super.onCreate();
      // This is set before the counter update because AppPreferences opens its preferences through
      // MyApp.context. On the first launch the read gives the default 0, so 1 is stored.
      context = this;
      Preferences.Key<Integer> launchCount = AppPreferences.Keys.launchCountKey.getValue();
      AppPreferences.putInt(launchCount, AppPreferences.getInt(launchCount, 0) + 1);
   }

   public static final class Companion {
      public Context getContext() {
         return context;
      }
   }
}

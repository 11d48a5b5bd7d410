/*
 * Reads and writes app settings in the private SharedPreferences file "app", using DataStore
 * preference keys only for their names. isPro reads the current billing state.
 */
package data;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.preferences.core.PreferencesKeys;

import billing.BillingClient;
import brarovel.ai.aiart.MyApp;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class AppPreferences {
   private static SharedPreferences prefs() {
      // Needs MyApp.context, which MyApp.onCreate sets, so calls made before that point fail.
      return MyApp.context.getSharedPreferences("app", Context.MODE_PRIVATE);
   }

   public static boolean getBoolean(Preferences.Key<Boolean> key, boolean defaultValue) {
      return prefs().getBoolean(key.getName(), defaultValue);
   }

   public static int getInt(Preferences.Key<Integer> key, int defaultValue) {
      return prefs().getInt(key.getName(), defaultValue);
   }

   public static void putInt(Preferences.Key<Integer> key, int value) {
      // apply updates memory at once and writes to disk in the background.
      prefs().edit().putInt(key.getName(), value).apply();
   }

   public static boolean isPro() {
      // A pro value that has not been set yet counts as false.
      return Boolean.TRUE.equals(BillingClient.pro.getValue());
   }

   public static final class Keys {
      public static final Lazy<Preferences.Key<Boolean>> rateFlagKey = LazyKt.lazy(() -> PreferencesKeys.booleanKey("rate_flag"));
      public static final Lazy<Preferences.Key<Integer>> launchCountKey = LazyKt.lazy(() -> PreferencesKeys.intKey("launch_count"));

      /**
       * Builds a new key on each call. Keys with the same name read the same stored entry.
       */
      public static Preferences.Key<Integer> swapEntryCountKey() {
         return PreferencesKeys.intKey("swap_entry_count");
      }
   }
}

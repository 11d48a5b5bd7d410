/*
 * Named LiveData channels shared app-wide through Holder.INSTANCE. The first get for a key creates
 * its channel and later gets return that same object, so code that posts and code that observes
 * meet by key alone.
 */
package helper;

import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;

public final class LiveDataBus {
   private final HashMap<String, MutableLiveData<Object>> channels = new HashMap<>();

   public MutableLiveData<Object> get(String key) {
      return channels.computeIfAbsent(key, name -> new MutableLiveData<>());
   }

   public static final class Holder {
      public static final LiveDataBus INSTANCE = new LiveDataBus();
   }
}

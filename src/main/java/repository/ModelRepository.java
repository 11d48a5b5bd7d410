/*
 * Singleton cache of model groups fetched from the API, reached through Companion.getInstance.
 * loadGroups replaces the cached list on success and keeps the old list on failure, then tells
 * every registered listener whether it worked. Listeners are held until removeListener, and the
 * groups list object is shared with its readers.
 */
package repository;

import java.util.ArrayList;

import brarovel.ai.aiart.retrofit.ApiClient;
import data.ModelGroup;

public final class ModelRepository {
   public static final Companion Companion = new Companion();
   private static final ModelRepository INSTANCE = new ModelRepository();
   public final ArrayList<ModelGroup> groups = new ArrayList<>();
   private final ArrayList<OnLoadListener> listeners = new ArrayList<>();

   public void addListener(OnLoadListener listener) {
      listeners.add(listener);
   }

   public void removeListener(OnLoadListener listener) {
      listeners.remove(listener);
   }

   public void loadGroups() {
      ApiClient.enqueue(ApiClient.api().groups(), response -> {
         if (response != null) {
            groups.clear();
            groups.addAll(response.data);
         }
         // The copy lets a listener remove itself inside the callback.
         for (OnLoadListener listener : new ArrayList<>(listeners)) {
            // Passes the fixed type 6 whatever the outcome; success is simply whether a response
            // arrived.
            listener.onGroupsLoaded(6, response != null);
         }
      });
   }

   public interface OnLoadListener {
      void onGroupsLoaded(int type, boolean success);
   }

   public static final class Companion {
      public ModelRepository getInstance() {
         return INSTANCE;
      }
   }
}

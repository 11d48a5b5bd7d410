/*
 * Static list of listeners asked to finish; entries stay until removed.
 */
package helper;

import java.util.ArrayList;

public final class ResultNotifier {
   public static final ArrayList<Listener> listeners = new ArrayList<>();

   public interface Listener {
      void onFinishRequested();
   }
}

/*
 * Process-wide single slot for a PageListener, reached through getInstance().holder; setting it
 * replaces any earlier listener.
 */
package listener;

public final class PageListenerManager {
   private static final PageListenerManager INSTANCE = new PageListenerManager();
   public final Holder holder = new Holder();

   public static PageListenerManager getInstance() {
      return INSTANCE;
   }

   public static final class Holder {
      public PageListener listener;
   }
}

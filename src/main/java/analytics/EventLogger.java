/*
 * Writes each event as one info log line made of the current page's screen key, the event number
 * and the name, joined by spaces.
 */
package analytics;

import android.content.Context;
import android.util.Log;

import listener.PageListener;
import listener.PageListenerManager;

// Stand-in for the analytics service: events go to the log.
public final class EventLogger {
   public static void log(Context context, int event, String name) {
      PageListener page = PageListenerManager.getInstance().holder.listener;
      // With no registered page the key part is empty, so the line starts with a space.
      Log.i("EventLogger", (page == null ? "" : page.getScreenKey()) + " " + event + " " + name);
   }
}

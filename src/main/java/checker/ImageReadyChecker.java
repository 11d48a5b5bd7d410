/*
 * Runs a single HTTP request on a new thread and hands the result back through a two-argument
 * Kotlin callback.
 */
package checker;

import android.os.Handler;
import android.os.Looper;

import java.net.HttpURLConnection;
import java.net.URL;

import kotlin.jvm.functions.Function2;

// Asks once whether the result image is there; answers (ready, attempt) on the main thread.
public final class ImageReadyChecker {
   public static final ImageReadyChecker INSTANCE = new ImageReadyChecker();

   public void check(String url, int attempt, Function2<Object, Object, ?> callback) {
      new Thread(() -> {
         boolean ready = false;
         try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Only a 200 response counts as ready. Any other code, or any exception, gives false.
            ready = connection.getResponseCode() == 200;
            connection.disconnect();
         } catch (Exception e) {
            e.printStackTrace();
         }
         // Copied into a final local so the posted lambda can capture it. attempt is handed back
         // unchanged, letting the caller match the answer to its request.
         boolean answer = ready;
         new Handler(Looper.getMainLooper()).post(() -> callback.invoke(answer, attempt));
      }).start();
   }
}

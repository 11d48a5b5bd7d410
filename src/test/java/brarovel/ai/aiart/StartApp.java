/*
 * Renders the screen once for inspection: after open, it waits for the result picture unless none
 * was given, draws the laid-out root into a bitmap of the same size and writes it as PNG, then
 * prints each tab title and either the result's size or "none".
 */
package brarovel.ai.aiart;

import android.graphics.Bitmap;
import android.view.View;

import org.junit.Test;

import java.io.FileOutputStream;

// The start (README): the screen opened with -Dpicture, drawn to -Dscreen.
public class StartApp extends AppTest {
   @Test
   public void start() throws Exception {
      String picture = System.getProperty("picture", "");
      open(picture);
      // With no picture there is nothing to wait for beyond the tabs that open already waited on.
      waitFor(() -> picture.isEmpty() || vb().ivResult.getMergeBitmap() != null);
      View root = vb().getRoot();
      // The root must already be laid out; a zero width or height makes createBitmap throw.
      Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
      root.draw(new android.graphics.Canvas(screen));
      try (FileOutputStream out = new FileOutputStream(System.getProperty("screen", "screen.png"))) {
         screen.compress(Bitmap.CompressFormat.PNG, 100, out);
      }
      for (int i = 0; i < vb().tabModel.getTabCount(); i++) {
         System.out.println("tab: " + vb().tabModel.getTabAt(i).getText());
      }
      Bitmap shown = vb().ivResult.getMergeBitmap();
      System.out.println("ivResult: " + (shown == null ? "none" : shown.getWidth() + "x" + shown.getHeight()));
   }
}

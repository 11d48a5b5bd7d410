/*
 * Drives the face-swap screen against the test server: each test opens a generated picture, taps a
 * model or a button, then waits on the merged bitmap, a toast or a tip dialog. It then checks the
 * result pixels, whether the view model still runs, and the server's counters. The server's
 * images, uploads and holdBack are shared by the app's requests and the assertions, so a test sets
 * holdBack before it taps and reads the counters after the wait.
 */
package brarovel.ai.aiart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo.State;
import android.os.Looper;

import android.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import brarovel.ai.aiart.activity.GalbeRioGenerateActivity;
import brarovel.ai.aiart.activity.LoadBitmapCallback;
import helper.GenerateController;

public class SwapTest extends AppTest {
   private Bitmap swap(int model) {
      Bitmap before = vb().ivResult.getMergeBitmap();
      tapModel(model);
      // The bitmap is compared by reference, so any new Bitmap object ends the wait even with the
      // same pixels. Also waiting for the view model to stop keeps the next tap from landing on a
      // running job.
      waitFor(() -> vb().ivResult.getMergeBitmap() != before && !activity.getVm().isRunning());
      return vb().ivResult.getMergeBitmap();
   }

   @Test
   public void swapsTheFaceOntoEachPickedModelUploadingOnce() throws Exception {
      int skin = 0xFFB07050;
      open(picture("swap-face.png", skin).getPath());
      waitFor(() -> vb().ivResult.getMergeBitmap() != null);
      Bitmap first = swap(0);
      assertEquals(256, first.getWidth());
      // The pixel at 100,100 keeps the picture's colour on both results while the one at 10,10
      // changes with the model, so the face part is carried over and the backdrop comes from the
      // model picked.
      assertEquals(skin, first.getPixel(100, 100));
      assertTrue(new File(GalbeRioGenerateActivity.resultImagePath).isFile());
      Bitmap second = swap(1);
      assertEquals(skin, second.getPixel(100, 100));
      assertNotEquals(first.getPixel(10, 10), second.getPixel(10, 10));
      // Two swaps but one upload: the second model reuses the face already sent.
      assertEquals(1, server.uploads);
   }

   @Test
   public void pictureWithoutFaceEndsLoadingWithTip() throws Exception {
      open(picture("plain.png", Color.WHITE).getPath());
      tapModel(0);
      // With no face found, tapping a model ends in a toast with the job stopped and nothing
      // uploaded.
      waitFor(() -> ShadowToast.getLatestToast() != null);
      assertFalse(activity.getVm().isRunning());
      assertEquals(0, server.uploads);
   }

   private void network(boolean connected) {
      ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
      for (Network network : manager.getAllNetworks()) {
         // Every network the manager lists is switched, so no connection is left for the app to
         // find.
         shadowOf(manager.getNetworkInfo(network)).setConnectionStatus(connected ? State.CONNECTED : State.DISCONNECTED);
      }
   }

   @Test
   public void noNetworkShowsTipWhoseConfirmRetries() throws Exception {
      open(picture("offline.png", 0xFF3060A0).getPath());
      network(false);
      vb().layoutTop.tvSave.performClick();
      // Offline, the save button starts no other activity.
      assertNull(shadowOf(activity).getNextStartedActivity());
      tip().dismiss();
      tapModel(0);
      assertFalse(activity.getVm().isRunning());
      network(true);
      // The tip raised by the offline tap is confirmed once the network is back, and the wait
      // below passes only when that retry brings a 256-pixel-wide result.
      tip().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
      waitFor(() -> vb().ivResult.getMergeBitmap() != null && vb().ivResult.getMergeBitmap().getWidth() == 256);
   }

   @Test
   public void resultNotReadyIsAskedForAgain() throws Exception {
      open(picture("late.png", 0xFF20A040).getPath());
      // With holdBack at 3 the first three asks for the image get 404; ending below zero means the
      // app kept asking past them.
      server.holdBack.set(3);
      assertEquals(256, swap(0).getWidth());
      assertTrue(server.holdBack.get() < 0);
      network(false);
      // Offline, this callback invoked directly with false and 1 must still raise a tip.
      new LoadBitmapCallback(activity, "x").invoke(false, 1);
      tip();
   }

   @Test
   public void slowSwapEndsWithTipAndIgnoresLateResult() throws Exception {
      open(picture("slow.png", 0xFF902020).getPath());
      server.holdBack.set(Integer.MAX_VALUE);
      tapModel(0);
      // Two stored images means the face was uploaded and the swap made, but holdBack keeps the
      // result from being served, so the swap times out once the main looper is moved on by
      // TIMEOUT_MS.
      waitFor(() -> server.images.size() == 2);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(GenerateController.TIMEOUT_MS));
      tip();
      assertFalse(activity.getVm().isRunning());
      server.holdBack.set(0);
      // From 0 the counter reaches -2 only after two more image asks are served, so the late
      // result has been fetched; the hundred extra rounds below give it time to land.
      waitFor(() -> server.holdBack.get() < -1);
      int[] rounds = {0};
      waitFor(() -> ++rounds[0] > 100);
      // The saved result still carries the opened picture's file name, so the late result did not
      // replace it.
      assertEquals("slow.png", new File(GalbeRioGenerateActivity.resultImagePath).getName());
   }

   @Test
   public void serviceRefusesWrongToken() throws Exception {
      HttpURLConnection connection = (HttpURLConnection) new URL(server.base + "groups?token=0").openConnection();
      assertEquals(403, connection.getResponseCode());
   }
}

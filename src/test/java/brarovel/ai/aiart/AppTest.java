/*
 * Base for the screen tests. Each test gets a fresh SwapServer and cleared static state;
 * subclasses call open to launch GalbeRioGenerateActivity, then drive it with tapModel, started
 * and tip. These all poll through waitFor, because network replies and fragment transactions
 * finish on later main-looper turns. After each test the activity, server and Glide are torn down
 * so nothing carries into the next test.
 */
package brarovel.ai.aiart;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import brarovel.ai.aiart.activity.GalbeRioGenerateActivity;
import brarovel.ai.aiart.databinding.ActivityGalbeRioGenerateBinding;
import fragment.GeneratePageModelFragment;
import repository.ModelRepository;
import server.SwapServer;

// Starts the stand-in service, points the app at it and opens the screen as the launcher does.
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
   protected final Context context = RuntimeEnvironment.getApplication();
   protected SwapServer server;
   protected ActivityController<GalbeRioGenerateActivity> controller;
   protected GalbeRioGenerateActivity activity;

   @Before
   public void startService() throws Exception {
      server = new SwapServer(0);
      System.setProperty("api.base", server.base);
      System.setProperty("result.base", server.base + "example_img_bucket/");
      // The repository and these image fields are static and survive between tests in one process;
      // resetting them keeps one test's results out of the next.
      ModelRepository.Companion.getInstance().groups.clear();
      GalbeRioGenerateActivity.resultImagePath = GalbeRioGenerateActivity.currentImageUrl = "";
   }

   @After
   public void stopService() {
      // Some tests destroy the activity themselves, and a second destroy must be avoided.
      if (controller != null && !activity.isDestroyed()) {
         controller.destroy();
      }
      server.stop();
      // Drops Glide's singleton, so image loads from this test's server do not reach the next
      // test.
      Glide.tearDown();
   }

   // A white picture with a face-coloured square at (60, 60)-(140, 140); a plain one when faceColor is white.
   protected File picture(String name, int faceColor) throws Exception {
      Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
      bitmap.eraseColor(Color.WHITE);
      Paint paint = new Paint();
      paint.setColor(faceColor);
      new Canvas(bitmap).drawRect(60, 60, 140, 140, paint);
      File file = new File(context.getCacheDir(), name);
      try (FileOutputStream out = new FileOutputStream(file)) {
         bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      }
      return file;
   }

   protected void open(String path) {
      // Starts the screen through the app's launcher intent, with the picture path added as an
      // extra.
      Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
      // setup drives the activity through create, start, resume and visible.
      controller = Robolectric.buildActivity(GalbeRioGenerateActivity.class, launch.putExtra("", path)).setup();
      activity = controller.get();
      // Tabs appear only after the model groups come back from the server, so this marks the
      // screen as ready.
      waitFor(() -> vb().tabModel.getTabCount() > 0);
   }

   protected void tapModel(int index) {
      // Thumbnails are built only after the groups load and the page resumes, so the click waits
      // until the index exists.
      waitFor(() -> grid() != null && grid().getChildCount() > index);
      grid().getChildAt(index).performClick();
   }

   private ViewGroup grid() {
      for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
         // Only a resumed page counts, which skips model pages that exist but are not resumed.
         if (fragment instanceof GeneratePageModelFragment && fragment.isResumed()) {
            // Child 0 of the page's scroll view is the thumbnail row.
            return (ViewGroup) ((ViewGroup) fragment.getView()).getChildAt(0);
         }
      }
      return null;
   }

   protected Intent started(View button) {
      button.performClick();
      // peek leaves the intent queued; the get below removes it, so the next call waits for a new
      // start.
      waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
      // Before a permission is granted, this start is the system permission request, whose intent
      // has no component.
      return shadowOf(activity).getNextStartedActivityForResult().intent;
   }

   protected AlertDialog tip() {
      waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
      return ShadowAlertDialog.getLatestAlertDialog();
   }

   protected ActivityGalbeRioGenerateBinding vb() {
      return activity.getVb();
   }

   protected void waitFor(BooleanSupplier condition) {
      // Each round runs all due main-looper work, checks, then sleeps 10 ms, so the limit is about
      // ten seconds plus the time the work takes.
      for (int i = 0; i < 1000; i++) {
         shadowOf(Looper.getMainLooper()).idle();
         if (condition.getAsBoolean()) {
            return;
         }
         LockSupport.parkNanos(10_000_000);
      }
      fail("timed out");
   }
}

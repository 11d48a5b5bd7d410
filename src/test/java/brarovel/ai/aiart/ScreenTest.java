/*
 * Each test opens the result screen through AppTest, often with a 200-by-200 picture whose width
 * tells the opened picture apart from service output. It then taps a control and checks the views,
 * started intents or static state that change. Static values such as BillingClient.pro and the ad
 * instances are set and reset inside the tests, because they outlive the activity.
 */
package brarovel.ai.aiart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import adcore.FullScreenAd;
import ads.GenerateAds;
import ads.ResultAds;
import billing.BillingClient;
import brarovel.ai.aiart.activity.EditImageActivity;
import brarovel.ai.aiart.activity.ExpandImageActivity;
import brarovel.ai.aiart.activity.SavedActivity;
import data.FunctionConfig;
import fragment.BackHomeFragment;
import fragment.EnhanceFragment;
import helper.LiveDataBus;
import helper.ResultNotifier;

public class ScreenTest extends AppTest {
   @Test
   public void opensWithPictureAndModelTabs() throws Exception {
      open(picture("face.png", 0xFFB07050).getPath());
      // Waits until both the result view and the swap-face preview hold images before checking.
      waitFor(() -> vb().ivResult.getMergeBitmap() != null && vb().ivSwapFace.getDrawable() != null);
      // 200 is the test picture's width, so the screen shows the opened picture unchanged.
      assertEquals(200, vb().ivResult.getMergeBitmap().getWidth());
      // Tab titles and their order come from the server's model groups.
      assertEquals("Portrait", vb().tabModel.getTabAt(0).getText());
      assertEquals("Fantasy", vb().tabModel.getTabAt(1).getText());
      // Without pro, the watermark close button is shown.
      assertEquals(View.VISIBLE, vb().ivWatermarkClose.getVisibility());
   }

   @Test
   public void resultAdLoadsByLaunchCountAndRateFlag() {
      open("");
      String loads = "";
      for (boolean rated : new boolean[]{false, true}) {
         for (int count = 1; count <= 9; count++) {
            // commit writes synchronously, so these values are in place before the resume below
            // reads them.
            context.getSharedPreferences("app", 0).edit().putInt("launch_count", count).putBoolean("rate_flag", rated).commit();
            // A fresh, unloaded ad in every round, so isLoaded reports only what this resume did.
            ResultAds.instance = new FullScreenAd();
            // Pausing and resuming makes the screen run its ad check again with the new values.
            controller.pause().resume();
            loads += ResultAds.instance.isLoaded() ? count : "";
         }
         loads += "|";
      }
      // Unrated, the ad loads at counts 4, 6, 7 and 9; rated, at 2 and at 4 through 9. Each pipe
      // ends one flag's run.
      assertEquals("4679|2456789|", loads);
      assertTrue(GenerateAds.instance.isLoaded());
   }

   @Test
   public void proHidesWatermarkOnlyWhenBillingSaysSo() {
      open("");
      // Child 1 of the result view is the watermark.
      View watermark = ((ViewGroup) vb().ivResult).getChildAt(1);
      watermark.performClick();
      // Without pro, tapping the watermark leaves it shown.
      assertEquals(View.VISIBLE, watermark.getVisibility());
      // BillingClient.pro is observed live: setting it hides the watermark and its close button at
      // once.
      BillingClient.pro.setValue(true);
      assertEquals(View.GONE, watermark.getVisibility());
      assertEquals(View.GONE, vb().ivWatermarkClose.getVisibility());
      // Both ad slots share one fresh instance, so the resume shows whether pro stops the generate
      // ad from loading.
      GenerateAds.instance = ResultAds.instance = new FullScreenAd();
      controller.pause().resume();
      assertFalse(GenerateAds.instance.isLoaded());
      // Reset, because the flag is static and would carry pro into later tests.
      BillingClient.pro.setValue(false);
   }

   private File result;

   /**
    * Keeps the opened file so tests can compare bytes with it later.
    */
   private void openResult(String name) throws Exception {
      result = picture(name, 0xFF7030C0);
      open(result.getPath());
      waitFor(() -> vb().ivResult.getMergeBitmap() != null);
   }

   private Bitmap shown() {
      // The bitmap now drawn by the result view's image child, as opposed to the stored merge
      // bitmap.
      return ((BitmapDrawable) ((ImageView) ((ViewGroup) vb().ivResult).getChildAt(0)).getDrawable()).getBitmap();
   }

   /**
    * Checks that the button starts the given screen and sets the matching FunctionConfig function,
    * and that the new screen comes up showing an image.
    */
   private void opensShowingResult(View button, Class<? extends AppCompatActivity> screen, int function) throws Exception {
      button.performClick();
      // getNextStartedActivity consumes the intent, so a second call in the same test sees the
      // second start.
      Intent intent = shadowOf(activity).getNextStartedActivity();
      assertEquals(screen.getName(), intent.getComponent().getClassName());
      assertEquals(function, FunctionConfig.currentFunction);
      AppCompatActivity opened = Robolectric.buildActivity(screen, intent).setup().get();
      ImageView image = (ImageView) ((ViewGroup) opened.findViewById(android.R.id.content)).getChildAt(0);
      waitFor(() -> image.getDrawable() != null);
   }

   @Test
   public void saveCopiesResultToPicturesOnceGrantedThenCloseFinishes() throws Exception {
      openResult("saved.png");
      File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "saved.png");
      // The first tap, without permission, gives only the component-less permission request and
      // copies nothing.
      assertNull(started(vb().layoutTop.tvSave).getComponent());
      assertFalse(copy.exists());
      shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
      Intent intent = started(vb().layoutTop.tvSave);
      SavedActivity saved = Robolectric.buildActivity(SavedActivity.class, intent).setup().get();
      // The copy in Pictures must match the opened file byte for byte.
      assertArrayEquals(Files.readAllBytes(result.toPath()), Files.readAllBytes(copy.toPath()));
      // Returning the saved screen's result code clears showBackToHome, so back then finishes
      // instead of showing the back-home panel.
      shadowOf(activity).receiveResult(intent, shadowOf(saved).getResultCode(), null);
      assertFalse(activity.showBackToHome);
      vb().layoutTop.ivBack.performClick();
      assertTrue(activity.isFinishing());
   }

   @Test
   public void inpaintAndExpansionOpenScreensShowingResult() throws Exception {
      openResult("edit.png");
      opensShowingResult(vb().llInpaint, EditImageActivity.class, FunctionConfig.FUNCTION_EDIT);
      opensShowingResult(vb().llExpansion, ExpandImageActivity.class, FunctionConfig.FUNCTION_EXPAND);
   }

   @Test
   public void resultTapPreviewsFullScreenUntilBack() throws Exception {
      openResult("preview.png");
      vb().ivResult.performClick();
      Dialog preview = ShadowDialog.getLatestDialog();
      ImageView image = (ImageView) ((ViewGroup) preview.findViewById(android.R.id.content)).getChildAt(0);
      // The preview holds the very same Bitmap object, not a copy.
      assertSame(vb().ivResult.getMergeBitmap(), ((BitmapDrawable) image.getDrawable()).getBitmap());
      // The system back key dismisses the preview.
      preview.onBackPressed();
      assertFalse(preview.isShowing());
   }

   @Test
   public void enhanceShowsServiceOutputAndUndoRestoresResult() throws Exception {
      openResult("enhance.png");
      vb().llEnhance.performClick();
      // A width of 400 marks the enhanced output, twice the 200-pixel original.
      waitFor(() -> vb().ivResult.getMergeBitmap().getWidth() == 400);
      // The enhanced image is served from the server's result bucket under a name starting with
      // "enhanced".
      assertTrue(activity.mergeResultUrl.startsWith(server.base + "example_img_bucket/enhanced"));
      assertTrue(vb().ivEnhancer.isSelected());
      // The spinner fragment is gone once the result arrives.
      assertNull(activity.getSupportFragmentManager().findFragmentByTag(EnhanceFragment.class.getName()));
      vb().llEnhance.performClick();
      // A second tap asks in a dialog whether to undo; confirming restores the 200-pixel result
      // and clears the URL.
      tip().getButton(Dialog.BUTTON_POSITIVE).performClick();
      waitFor(() -> vb().ivResult.getMergeBitmap().getWidth() == 200);
      assertEquals("", activity.mergeResultUrl);
      assertFalse(vb().ivEnhancer.isSelected());
   }

   @Test
   public void pressShowsOriginalAndReleaseShowsResult() throws Exception {
      openResult("origin.png");
      Bitmap origin = vb().ivResult.getOriginBitmap();
      vb().ivResult.setMergeResult(picture("merged.png", 0xFF00FF00).getPath());
      // Compares by reference, waiting until the merge bitmap is a new object.
      waitFor(() -> vb().ivResult.getMergeBitmap() != origin);
      // Holding down on the compare button shows the original bitmap; lifting shows the merged one
      // again.
      vb().ivSwapOriginModel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
      assertSame(origin, shown());
      vb().ivSwapOriginModel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
      assertSame(vb().ivResult.getMergeBitmap(), shown());
   }

   private ViewGroup backHome() {
      // Idles the main looper first, because fragment transactions run asynchronously.
      waitFor(() -> true);
      // Found by the class-name tag that FragmentRouter gives it.
      BackHomeFragment panel = (BackHomeFragment) activity.getSupportFragmentManager().findFragmentByTag(BackHomeFragment.class.getName());
      return panel == null ? null : (ViewGroup) panel.getView();
   }

   @Test
   public void backClosesPanelThenBackHomeThenAsksBackHome() {
      open("");
      vb().clChangeFace.performClick();
      // The first back closes the face panel, the second shows the back-home panel, and the third
      // removes it without finishing.
      activity.onBackPressed();
      assertEquals(View.GONE, vb().frameHead.getVisibility());
      activity.onBackPressed();
      assertTrue(backHome() != null);
      activity.onBackPressed();
      assertNull(backHome());
      assertFalse(activity.isFinishing());
   }

   @Test
   public void backHomePanelStaysOrGoesHome() {
      open("");
      vb().layoutTop.ivBack.performClick();
      // Child 1 is Stay: the panel goes and the screen stays.
      backHome().getChildAt(1).performClick();
      assertNull(backHome());
      vb().layoutTop.ivBack.performClick();
      // Child 0 is Home: the screen finishes.
      backHome().getChildAt(0).performClick();
      assertTrue(activity.isFinishing());
   }

   @Test
   public void trueOnBusFinishesAndDestroyReleasesObservers() {
      open("");
      // Posting true on this bus channel finishes the screen.
      LiveDataBus.Holder.INSTANCE.get("").setValue(true);
      assertTrue(activity.isFinishing());
      // Destroy must detach the bus observer, drop the screen from ResultNotifier and clear the
      // loading controller's callback, since all three outlive the activity.
      controller.destroy();
      assertFalse(LiveDataBus.Holder.INSTANCE.get("").hasObservers());
      assertFalse(ResultNotifier.listeners.contains(activity));
      assertNull(activity.loadingController.callback);
   }
}

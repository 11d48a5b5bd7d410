/*
 * Face-panel tests. The first fills the head folder with three faces of known ages and colours,
 * then checks their order and which one is preselected, and that swapping with a chosen face puts
 * that face's colour in the result. The second places a picture in the public Pictures folder,
 * picks it through the gallery once permission is granted, and checks that it joins the head
 * folder as the selected face.
 */
package brarovel.ai.aiart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;

import brarovel.ai.aiart.activity.GalbeRioGenerateActivity;
import brarovel.ai.aiart.activity.GalleryActivity;
import brarovel.ai.aiart.activity.HeadAdapter;
import data.FunctionConfig;

public class PanelTest extends AppTest {
   /**
    * Moves the picture from the cache into the head folder and back-dates it by age milliseconds,
    * which fixes its place in the panel's newest-first order; Files.move throws if the name is
    * already taken there.
    */
   private File face(String name, int color, long age) throws Exception {
      File face = new File(FunctionConfig.getHeadDir(context), name);
      Files.move(picture(name, color).toPath(), face.toPath());
      face.setLastModified(System.currentTimeMillis() - age);
      return face;
   }

   @Test
   public void changeFacePanelListsNewestFirstAndSwapsWithTheChosenFace() throws Exception {
      File old = face("old.png", 0xFF101010, 30_000), mid = face("mid.png", 0xFF505050, 20_000);
      File young = face("young.png", 0xFF909090, 10_000);
      open(old.getPath());
      tapModel(0);
      // Waits for the first swap to finish and show its 256-pixel-wide result before opening the
      // panel.
      waitFor(() -> !activity.getVm().isRunning() && vb().ivResult.getMergeBitmap().getWidth() == 256);
      vb().clChangeFace.performClick();
      HeadAdapter heads = activity.getHeadAdapter();
      // Newest first: young (10 s old), then mid (20 s), then old (30 s), followed by two empty
      // slots.
      assertEquals(java.util.Arrays.asList(young, mid, old, null, null), heads.files);
      // Index 2 is old.png, the face the screen was opened with.
      assertEquals(2, heads.selectedIndex);
      assertEquals(View.VISIBLE, vb().layoutHead.getVisibility());
      waitFor(() -> vb().recyclerHead.findViewHolderForAdapterPosition(1) != null);
      vb().recyclerHead.findViewHolderForAdapterPosition(1).itemView.performClick();
      vb().tvGenerate.performClick();
      assertEquals(View.GONE, vb().frameHead.getVisibility());
      assertEquals(View.VISIBLE, vb().magpicLoadingView.getVisibility());
      // Pixel (100, 100) lies inside the square drawn from 60 to 140, so the colour 0xFF505050
      // shows that mid.png was the face used.
      waitFor(() -> !activity.getVm().isRunning() && vb().ivResult.getMergeBitmap().getPixel(100, 100) == 0xFF505050);
      assertEquals(View.GONE, vb().magpicLoadingView.getVisibility());
   }

   @Test
   public void galleryPickJoinsTheHeadFolderAndIsSwapped() throws Exception {
      File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
      pictures.mkdirs();
      Files.move(picture("picked.png", 0xFFA0A0F0).toPath(), new File(pictures, "picked.png").toPath());
      open("");
      // With no permission yet, the tap only launches the permission request, and that intent has
      // no component.
      assertNull(started(vb().ivAddHead).getComponent());
      shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
      Intent intent = started(vb().ivAddHead);
      // Runs the gallery with the exact intent the second tap started.
      GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
      ViewGroup list = (ViewGroup) ((ViewGroup) gallery.findViewById(android.R.id.content)).getChildAt(0);
      assertEquals("df", ((TextView) list.getChildAt(0)).getText());
      // Taps row 2, then returns the gallery's result intent to the screen as if the gallery had
      // finished.
      list.getChildAt(2).performClick();
      shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, shadowOf(gallery).getResultIntent());
      // The pick is expected under its own name in the head folder, first in the list and
      // selected.
      File added = new File(FunctionConfig.getHeadDir(context), "picked.png");
      assertEquals(added, activity.getHeadAdapter().files.get(0));
      assertEquals(0, activity.getHeadAdapter().selectedIndex);
      // Selecting it also makes it the current image the screen works from.
      waitFor(() -> GalbeRioGenerateActivity.currentImageUrl.equals(added.getPath()));
   }
}

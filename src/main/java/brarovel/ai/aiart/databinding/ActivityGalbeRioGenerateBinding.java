/*
 * Hand-written view binding for the generate screen. inflate builds the layout without a parent
 * and looks up every view once, so the activity reaches them as final fields. BaseBindingActivity
 * finds inflate and getRoot by reflection, so both names and signatures must stay as they are.
 */
package brarovel.ai.aiart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import brarovel.ai.aiart.aiartgenratos.R;
import brarovel.ai.aiart.widget.GenerateResultView;

public final class ActivityGalbeRioGenerateBinding {
   private final View root;
   public final LayoutTopBinding layoutTop;
   public final RecyclerView recyclerHead;
   public final ImageView ivEnhancer, ivSwapOriginModel, ivWatermarkClose, ivAddHead, ivSwapFace;
   public final TextView tvEnhance, tvGenerate, tvExpansion;
   public final GenerateResultView ivResult;
   public final View frameHead, layoutHead, magpicLoadingView, llInpaint, llEnhance, llExpansion, clChangeFace, modelLayout;
   public final ViewPager2 vpModel;
   public final TabLayout tabModel;

   private ActivityGalbeRioGenerateBinding(View root) {
      this.root = root;
      // The top bar is an included layout, so its two views are looked up inside the layoutTop
      // view, not the root.
      layoutTop = new LayoutTopBinding(root.findViewById(R.id.layoutTop));
      recyclerHead = root.findViewById(R.id.recyclerHead);
      // The face list scrolls horizontally. The layout manager is set here, so HeadAdapter only
      // has to create items.
      recyclerHead.setLayoutManager(new LinearLayoutManager(root.getContext(), RecyclerView.HORIZONTAL, false));
      ivEnhancer = root.findViewById(R.id.ivEnhancer);
      ivSwapOriginModel = root.findViewById(R.id.ivSwapOriginModel);
      ivWatermarkClose = root.findViewById(R.id.ivWatermarkClose);
      // Several fields differ from their ids: ivAddHead reads R.id.it, tvGenerate reads R.id.x2
      // and ivResult reads R.id.kh. Renaming an id means changing its line here.
      ivAddHead = root.findViewById(R.id.it);
      ivSwapFace = root.findViewById(R.id.ivSwapFace);
      tvEnhance = root.findViewById(R.id.tvEnhance);
      tvGenerate = root.findViewById(R.id.x2);
      tvExpansion = root.findViewById(R.id.tvExpansion);
      // The view at R.id.kh must be a GenerateResultView, or the assignment fails with a
      // ClassCastException.
      ivResult = root.findViewById(R.id.kh);
      frameHead = root.findViewById(R.id.hh);
      layoutHead = root.findViewById(R.id.layoutHead);
      magpicLoadingView = root.findViewById(R.id.magpicLoadingView);
      llInpaint = root.findViewById(R.id.mt);
      llEnhance = root.findViewById(R.id.mr);
      llExpansion = root.findViewById(R.id.ms);
      clChangeFace = root.findViewById(R.id.el);
      modelLayout = root.findViewById(R.id.modelLayout);
      vpModel = root.findViewById(R.id.vpModel);
      tabModel = root.findViewById(R.id.tabModel);
   }

   public static ActivityGalbeRioGenerateBinding inflate(LayoutInflater inflater) {
      // With a null parent and attachToRoot false, inflate returns the layout's own root, and
      // setContentView then adds that view.
      return new ActivityGalbeRioGenerateBinding(inflater.inflate(R.layout.activity_galbe_rio_generate, null, false));
   }

   public View getRoot() {
      return root;
   }

   public static final class LayoutTopBinding {
      public final ImageView ivBack;
      public final TextView tvSave;

      LayoutTopBinding(View root) {
         ivBack = root.findViewById(R.id.iy);
         tvSave = root.findViewById(R.id.xz);
      }
   }
}

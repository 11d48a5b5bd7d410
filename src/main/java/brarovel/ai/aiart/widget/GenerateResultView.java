/*
 * Result image with a watermark label in its bottom-end corner. The label hides while
 * BillingClient reports pro, and setMergeResult loads a path or URL as a bitmap, which the view
 * remembers and shows.
 */
package brarovel.ai.aiart.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import billing.BillingClient;
import brarovel.ai.aiart.aiartgenratos.R;

public final class GenerateResultView extends FrameLayout {
   private final ImageView image;
   private final TextView watermark;
   private final Observer<Boolean> proObserver;
   private Bitmap mergeBitmap;
   private Bitmap originBitmap;

   public GenerateResultView(Context context, AttributeSet attrs) {
      super(context, attrs);
      image = new ImageView(context);
      addView(image, new LayoutParams(-1, -1));
      watermark = new TextView(context);
      watermark.setText(R.string.app_name);
      watermark.setTextColor(0xFFFFFFFF);
      watermark.setBackgroundColor(0x80000000);
      // -2 makes the label wrap its content, and the translucent background keeps the white text
      // readable over any image.
      addView(watermark, new LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.END));
      // One observer instance is kept so onDetachedFromWindow removes exactly the observer that
      // was added on attach.
      proObserver = pro -> watermark.setVisibility(pro ? GONE : VISIBLE);
   }

   @Override
   protected void onAttachedToWindow() {
      super.onAttachedToWindow();
      // observeForever has no lifecycle, so without the removal on detach the LiveData would keep
      // this view and its bitmaps alive.
      BillingClient.pro.observeForever(proObserver);
   }

   @Override
   protected void onDetachedFromWindow() {
      BillingClient.pro.removeObserver(proObserver);
      super.onDetachedFromWindow();
   }

   public void setMergeResult(String pathOrUrl) {
      Glide.with(this).asBitmap().load(pathOrUrl).into(new CustomTarget<Bitmap>() {
         @Override
         public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
            mergeBitmap = bitmap;
            // originBitmap keeps the first bitmap ever loaded, while mergeBitmap follows each new
            // load. After loading A and then B, origin is A and merge is B.
            if (originBitmap == null) {
               originBitmap = bitmap;
            }
            showBitmap(bitmap);
         }

         @Override
         public void onLoadCleared(Drawable placeholder) {
         }
      });
   }

   public Bitmap getMergeBitmap() {
      return mergeBitmap;
   }

   public Bitmap getOriginBitmap() {
      return originBitmap;
   }

   public void showBitmap(Bitmap bitmap) {
      image.setImageBitmap(bitmap);
   }

   public void setWaterMarkClickListener(OnClickListener listener) {
      watermark.setOnClickListener(listener);
   }
}

/*
 * Simple picker screen: a vertical list holding a title and a hint image from the intent, then
 * every file in the public Pictures folder. A tap returns that file's absolute path as an OK
 * result.
 */
package brarovel.ai.aiart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import java.io.File;

import brarovel.ai.aiart.aiartgenratos.R;
import text.StringDecoder;

public final class GalleryActivity extends AppCompatActivity {
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      LinearLayout list = new LinearLayout(this);
      list.setOrientation(LinearLayout.VERTICAL);
      TextView title = new TextView(this);
      title.setText(getIntent().getStringExtra(StringDecoder.decode("", "")));
      list.addView(title);
      ImageView hint = new ImageView(this);
      // Falls back to R.drawable.l4 when the caller passed no image resource.
      hint.setImageResource(getIntent().getIntExtra(StringDecoder.decode("", ""), R.drawable.l4));
      list.addView(hint);
      // listFiles returns null when the folder is missing or unreadable, and that case shows an
      // empty list instead of failing.
      File[] pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
      for (File picture : pictures == null ? new File[0] : pictures) {
         ImageView item = new ImageView(this);
         item.setAdjustViewBounds(true);
         Glide.with(this).load(picture).into(item);
         item.setOnClickListener(v -> {
            // GalleryResultCallback reads this path back through the same StringDecoder.decode
            // call.
            setResult(RESULT_OK, new Intent().putExtra(StringDecoder.decode("", ""), picture.getAbsolutePath()));
            finish();
         });
         // Each item fills the width (-1) and has a fixed height of 400 pixels.
         list.addView(item, new LinearLayout.LayoutParams(-1, 400));
      }
      setContentView(list);
   }
}

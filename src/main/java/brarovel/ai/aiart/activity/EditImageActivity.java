/*
 * Shows one image full screen with Glide. imagePath picks which image, so subclasses change the
 * source by overriding it.
 */
package brarovel.ai.aiart.activity;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import data.EditParams;
import text.StringDecoder;

public class EditImageActivity extends AppCompatActivity {
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      ImageView image = new ImageView(this);
      setContentView(image);
      Glide.with(this).load(imagePath()).into(image);
   }

   protected String imagePath() {
      // Reads the EditParams extra and takes the first entry of its first result group, so it
      // expects at least one non-empty group.
      EditParams params = (EditParams) getIntent().getSerializableExtra(StringDecoder.decode("", ""));
      return params.resultGroups().get(0).get(0);
   }
}

/*
 * Horizontal list of face images, each a plain ImageView made in code. The item at selectedIndex
 * gets a different background, and taps are passed to onItemClick with the item's position.
 */
package brarovel.ai.aiart.activity;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

public final class HeadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   private final Context context;
   public final ArrayList<File> files;
   /**
    * Starts at 0, so the first face is marked until a click changes it. HeadClickListener updates
    * this value and rebinds the list.
    */
   public int selectedIndex;
   public Function1<Integer, ?> onItemClick;

   public HeadAdapter(Context context, ArrayList<File> files) {
      this.context = context;
      this.files = files;
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      ImageView view = new ImageView(context);
      // Each cell is 160 by 160 pixels, and the 6-pixel padding lets the background show as a
      // frame around the image.
      view.setLayoutParams(new RecyclerView.LayoutParams(160, 160));
      view.setPadding(6, 6, 6, 6);
      return new RecyclerView.ViewHolder(view) {
      };
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      ImageView view = (ImageView) holder.itemView;
      File file = files.get(position);
      view.setBackgroundColor(position == selectedIndex ? 0xFFFF9800 : 0xFFE0E0E0);
      Glide.with(context).load(file).into(view);
      // The position is read with getAdapterPosition at tap time, not taken from the bind, so it
      // stays right after items shift. A null file gets no listener, and nothing happens while
      // onItemClick is unset.
      view.setOnClickListener(file == null ? null : v -> {
         if (onItemClick != null) {
            onItemClick.invoke(holder.getAdapterPosition());
         }
      });
   }

   @Override
   public int getItemCount() {
      return files.size();
   }
}

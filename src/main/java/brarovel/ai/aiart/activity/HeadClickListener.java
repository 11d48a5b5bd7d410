/*
 * Click handler for HeadAdapter that moves the selection to the clicked position and rebinds every
 * item. This clears the old highlight and draws the new one.
 */
package brarovel.ai.aiart.activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class HeadClickListener extends Lambda implements Function1 {
   public final GalbeRioGenerateActivity activity;

   public HeadClickListener(GalbeRioGenerateActivity activity) {
      super(1);
      this.activity = activity;
   }

   @Override
   public final Object invoke(Object position) {
      HeadAdapter adapter = activity.getHeadAdapter();
      adapter.selectedIndex = (Integer) position;
      adapter.notifyDataSetChanged();
      return Unit.INSTANCE;
   }
}

/*
 * Kotlin callback that finishes the generate activity when it receives Boolean true. False, null
 * or any other value is ignored, and Unit is always returned.
 */
package brarovel.ai.aiart.activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class BusEventCallback extends Lambda implements Function1 {
   public final GalbeRioGenerateActivity activity;

   public BusEventCallback(GalbeRioGenerateActivity activity) {
      super(1);
      this.activity = activity;
   }

   @Override
   public final Object invoke(Object value) {
      if (Boolean.TRUE.equals(value)) {
         activity.finish();
      }
      return Unit.INSTANCE;
   }
}

/*
 * Wraps a Kotlin one-argument function as a LiveData Observer and forwards each onChanged value to
 * it.
 */
package brarovel.ai.aiart.activity;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

public final class LambdaObserver implements Observer, FunctionAdapter {
   public final Function1 callback;

   public LambdaObserver(Function1 callback) {
      this.callback = callback;
   }

   @Override
   public final Function1 getFunctionDelegate() {
      return this.callback;
   }

   /**
    * Two objects are equal when the other one is both an Observer and a FunctionAdapter wrapping
    * an equal function. hashCode agrees because it uses the function's hash.
    */
   @Override
   public final boolean equals(Object other) {
      boolean equal;
      if (other instanceof Observer && other instanceof FunctionAdapter) {
         equal = Intrinsics.areEqual(this.callback, ((FunctionAdapter) other).getFunctionDelegate());
      } else {
         equal = false;
      }

      return equal;
   }

   @Override
   public final int hashCode() {
      return this.callback.hashCode();
   }

   @Override
   public final void onChanged(Object obj) {
      this.callback.invoke(obj);
   }
}

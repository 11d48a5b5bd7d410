/*
 * Coroutine body that showErrorTip launches to cancel whatever job
 * GalbeRioGenerateActivity.pendingLoadJob holds and wait for it to finish. The Kotlin coroutine
 * runtime drives it through create or invoke and then invokeSuspend. invokeSuspend runs as a
 * two-state machine keyed on label.
 */
package brarovel.ai.aiart.activity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;
import text.StringDecoder;

/**
 * Each invoke builds a fresh instance, so label starts at 0 on every launch. The value argument
 * given to create is ignored.
 */
@DebugMetadata(
   c = "brarovel.ai.aiart.activity.GalbeRioGenerateActivity$showErrorTip$1",
   f = "GalbeRioGenerateActivity.kt",
   l = 824,
   m = "invokeSuspend"
)
public final class AwaitErrorTipJob extends SuspendLambda implements Function2<Object, Object, Object> {
   public int label;

   public AwaitErrorTipJob(Continuation<? super AwaitErrorTipJob> completion) {
      super(2, (Continuation) completion);
   }

   @Override
   public final Continuation<Unit> create(Object value, Continuation<?> completion) {
      return (Continuation<Unit>) (Continuation) new AwaitErrorTipJob((Continuation) completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return new AwaitErrorTipJob((Continuation) completion).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      int label = this.label;
      // Label 0 is the first entry. Label 1 means cancelAndJoin suspended and the coroutine is
      // being resumed after the job completed, so only the failure check remains. Any other label
      // raises.
      if (label != 0) {
         if (label != 1) {
            throw new IllegalStateException(StringDecoder.decode("", ""));
         }

         ResultKt.throwOnFailure(result);
      } else {
         ResultKt.throwOnFailure(result);
         // The field is read when the coroutine runs, not when it was launched. A null job leaves
         // nothing to cancel, and the body finishes at once.
         Job job = GalbeRioGenerateActivity.pendingLoadJob;
         if (job != null) {
            // Label is set before the call so that a later resumption lands in the label 1 branch
            // instead of cancelling again.
            this.label = 1;
            if (JobKt.cancelAndJoin(job, this) == suspended) {
               return suspended;
            }
         }
      }

      return Unit.INSTANCE;
   }
}

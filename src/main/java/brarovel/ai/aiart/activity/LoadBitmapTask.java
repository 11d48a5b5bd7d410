/*
 * Coroutine that loadBitmapByUrl launches and stores as pendingLoadJob. It has no suspension
 * point. A single call to invokeSuspend bumps the shared attempt counter, then passes the URL, the
 * new count and a LoadBitmapCallback to ImageReadyChecker.
 */
package brarovel.ai.aiart.activity;

import checker.ImageReadyChecker;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(
   c = "brarovel.ai.aiart.activity.GalbeRioGenerateActivity$loadBitmapByUrl$2",
   f = "GalbeRioGenerateActivity.kt",
   l = {},
   m = "invokeSuspend"
)
public final class LoadBitmapTask extends SuspendLambda implements Function2<Object, Object, Object> {
   public final String url;
   public final GalbeRioGenerateActivity activity;

   public LoadBitmapTask(String url, GalbeRioGenerateActivity activity, Continuation<? super LoadBitmapTask> completion) {
      super(2, (Continuation) completion);
      this.url = url;
      this.activity = activity;
   }

   @Override
   public final Continuation<Unit> create(Object value, Continuation<?> completion) {
      return (Continuation<Unit>) (Continuation) new LoadBitmapTask(this.url, this.activity, (Continuation) completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      // invoke goes through create so that the new instance carries the same url and activity.
      return ((LoadBitmapTask) (Object) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      ImageReadyChecker checker = ImageReadyChecker.INSTANCE;
      // Pre-increment: the first run after process start sends 1 and the next sends 2. The counter
      // is static, so it keeps counting across activity instances.
      int attempt = ++GalbeRioGenerateActivity.loadCounter;
      checker.check(url, attempt, new LoadBitmapCallback(activity, url));
      return Unit.INSTANCE;
   }
}

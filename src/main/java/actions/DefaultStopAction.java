/*
 * Action that does nothing and hands back the shared NoResult, kept as one shared INSTANCE.
 */
package actions;

import core.NoResult;
import functions.Action;

public final class DefaultStopAction implements Action<NoResult> {
   public static final DefaultStopAction INSTANCE = new DefaultStopAction();

   @Override
   public NoResult invoke() {
      return NoResult.INSTANCE;
   }
}

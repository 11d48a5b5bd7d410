/*
 * A message posted to the view model: an integer code plus any arguments.
 */
package event;

public final class UiEvent {
   public final int what;
   public final Object[] args;

   public UiEvent(int what, Object... args) {
      this.what = what;
      this.args = args;
   }
}

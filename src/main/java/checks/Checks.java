/*
 * Null checks and null-safe equality: checkNotNullParameter throws a NullPointerException naming
 * the parameter, and areEqual treats two nulls as equal.
 */
package checks;

import java.util.Objects;

public final class Checks {
   public static void checkNotNullParameter(Object value, String name) {
      if (value == null) {
         throw new NullPointerException("Parameter specified as non-null is null: " + name);
      }
   }

   public static boolean areEqual(Object first, Object second) {
      return Objects.equals(first, second);
   }
}

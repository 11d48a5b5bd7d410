/*
 * Callers get their first argument back; the key argument is unused.
 */
package text;

// The code's own string hiding: no decoder is written, the value is handed back as it is.
public final class StringDecoder {
   public static String decode(String value, String key) {
      return value;
   }
}

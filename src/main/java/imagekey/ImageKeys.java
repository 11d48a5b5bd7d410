/*
 * Short key for a URL, made from its hash code in hex: "a" gives "61".
 */
package imagekey;

public final class ImageKeys {
   public static String of(String url) {
      // Negative hashes print as eight hex digits, so -1 gives "ffffffff"; different URLs can
      // share a key, and a null URL throws NullPointerException.
      return Integer.toHexString(url.hashCode());
   }
}

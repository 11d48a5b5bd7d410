package b3;

import text.StringDecoder;

public final class f_2 {
   public static String d(String value, String key) {
      return StringDecoder.decode(value, key);
   }
}

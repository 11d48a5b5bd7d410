/*
 * Immutable holder pairing a key and a URL with an integer type tag.
 */
package data;

public final class FaceImage {
   public final String key;
   public final String url;
   public final int type;

   public FaceImage(String key, String url, int type) {
      this.key = key;
      this.url = url;
      this.type = type;
   }
}

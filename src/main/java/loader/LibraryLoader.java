/*
 * Loads a native library by full path: name "x" becomes nativeLibraryDir/libx.so, and a missing
 * file throws UnsatisfiedLinkError.
 */
package loader;

import android.content.Context;

public final class LibraryLoader {
   public void load(Context context, String name) {
      System.load(context.getApplicationInfo().nativeLibraryDir + "/lib" + name + ".so");
   }
}

/*
 * Process-wide static state for the image screens: which function is active, two shared edit
 * lists, and the app-private folder of face pictures.
 */
package data;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;

public final class FunctionConfig {
   public static final int FUNCTION_FACE_SWAP = 1;
   public static final int FUNCTION_EDIT = 2;
   public static final int FUNCTION_EXPAND = 3;
   /**
    * Static and mutable, so the last value set stays in force across screens until something sets
    * it again.
    */
   public static int currentFunction = FUNCTION_FACE_SWAP;
   public static final ArrayList<String> editMaskList = new ArrayList<>();
   public static final ArrayList<String> editPathList = new ArrayList<>();

   public static String getHeadDir(Context context) {
      File dir = new File(context.getFilesDir(), "head");
      // Creates the folder on first use; the boolean result is ignored because it is false when
      // the folder already exists.
      dir.mkdirs();
      return dir.getAbsolutePath();
   }
}

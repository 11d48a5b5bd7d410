package brarovel.ai.aiart.retrofit;

import android.content.Context;

import loader.LibraryLoader;

import brarovel.ai.aiart.MyApp;

public class TokenUtils {
    public native String paramsToken(String str);

    public static final TokenUtils INSTANCE;

    static {
        try {
            System.loadLibrary("tk");
        } catch (Throwable e) {
            // Fall back to loading the native library through the app context
            Context context = MyApp.Companion.getContext();
            new LibraryLoader().load(context, "tk");
        }
        INSTANCE = new TokenUtils();
    }
}

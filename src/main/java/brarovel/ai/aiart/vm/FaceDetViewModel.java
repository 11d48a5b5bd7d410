/*
 * Detects a face off the main thread: the image file is decoded on a new thread, and the FaceInfo
 * is posted to resultLiveData, or null when the file can't be decoded.
 */
package brarovel.ai.aiart.vm;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.lifecycle.MutableLiveData;

import a.bd.jniutils.FaceInfo;
import data.FaceImage;

public class FaceDetViewModel extends BaseViewModel {
   public final MutableLiveData<FaceInfo> resultLiveData = new MutableLiveData<>();

   public void detectFace(FaceImage image, boolean fast) {
      new Thread(() -> {
         Bitmap bitmap = BitmapFactory.decodeFile(image.url);
         // postValue is required here because this code runs on a background thread.
         resultLiveData.postValue(bitmap == null ? null : FaceInfo.detect(bitmap));
      }).start();
   }
}

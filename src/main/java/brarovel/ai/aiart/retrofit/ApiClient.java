/*
 * Builds the Retrofit service, wraps image files as request bodies and runs calls so the caller's
 * consumer gets the parsed reply or null on the main thread.
 */
package brarovel.ai.aiart.retrofit;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.function.Consumer;

import bean.ApiResponse;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

// Client of the face-swap service; both addresses are settings (system properties).
public final class ApiClient {
   public static String resultBase() {
      return System.getProperty("result.base", "https://storage.googleapis.com/example_img_bucket/");
   }

   public static SwapApi api() {
      OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
         HttpUrl url = chain.request().url();
         // The token is computed from the query as it stands before the token is added, using an
         // empty string when there is no query. For face=a&type=1 the token covers exactly that
         // text.
         String params = url.encodedQuery() == null ? "" : url.encodedQuery();
         url = url.newBuilder().addQueryParameter("token", TokenUtils.INSTANCE.paramsToken(params)).build();
         return chain.proceed(chain.request().newBuilder().url(url).build());
      }).build();
      Handler main = new Handler(Looper.getMainLooper());
      // Callbacks are posted to the main looper, so enqueue's consumer can set LiveData values
      // directly.
      return new Retrofit.Builder().baseUrl(System.getProperty("api.base", "http://localhost:8080/")).client(client).callbackExecutor(main::post)
              .addConverterFactory(GsonConverterFactory.create()).build().create(SwapApi.class);
   }

   public static RequestBody image(String path) {
      return RequestBody.create(MediaType.parse("image/*"), new File(path));
   }

   public static <T> void enqueue(Call<ApiResponse<T>> call, Consumer<ApiResponse<T>> done) {
      call.enqueue(new Callback<ApiResponse<T>>() {
         @Override
         public void onResponse(Call<ApiResponse<T>> call, Response<ApiResponse<T>> response) {
            // Retrofit gives a null body for non-2xx replies, so done sees null for server errors
            // as well as for network failures.
            done.accept(response.body());
         }

         @Override
         public void onFailure(Call<ApiResponse<T>> call, Throwable error) {
            // A cancelled call reports nothing, so BaseViewModel.cancel stops the consumer from
            // running at all.
            if (!call.isCanceled()) {
               done.accept(null);
            }
         }
      });
   }
}

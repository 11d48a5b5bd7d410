/*
 * Retrofit description of the four service endpoints. All are relative to the base URL set in
 * ApiClient, and all reply with an ApiResponse wrapper.
 */
package brarovel.ai.aiart.retrofit;

import java.util.ArrayList;

import bean.ApiResponse;
import bean.ResultData;
import data.ModelGroup;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface SwapApi {
   @GET("groups")
   Call<ApiResponse<ArrayList<ModelGroup>>> groups();

   @POST("upload")
   Call<ApiResponse<String>> upload(@Body RequestBody image);

   /**
    * Swap sends everything as query parameters, not as a body. ApiClient's interceptor then
    * appends the token after them.
    */
   @POST("swap")
   Call<ApiResponse<ResultData>> swap(@Query("face") String faceUrl, @Query("template") String templateUrl,
           @Query("type") int templateType, @Query("box") String faceText, @Query("landmarks") String landmarksText);

   @POST("enhance")
   Call<ApiResponse<ResultData>> enhance(@Body RequestBody image);
}

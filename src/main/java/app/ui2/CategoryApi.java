package app.ui2;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Retrofit interface with two form-encoded POST calls. Each sends the category as the
 * category_name field to a URL given per call, and returns the raw response body.
 */
public interface CategoryApi {
    @FormUrlEncoded
    @POST
    Call<ResponseBody> postCategory(@Url String url, @Field("category_name") String category);

    @FormUrlEncoded
    @POST
    Call<ResponseBody> postCategoryAlt(@Url String url, @Field("category_name") String category);
}

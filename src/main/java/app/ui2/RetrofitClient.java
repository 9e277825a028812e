/*
 * Builds one shared Retrofit instance on the first getClient call, with the base URL, Gson
 * conversion and a main-thread callback executor. Later calls return that same object.
 */
package app.ui2;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import bellaren.swagvideomaker.vfxeffectmaster.Activity.SplashActivity;

public class RetrofitClient {

    /**
     * Copied once when this class is initialised, so later changes to SplashActivity.baseUrl are
     * not seen here.
     */
    public static final String baseUrl = SplashActivity.baseUrl;
    public static Retrofit retrofit = null;

    public static Retrofit getClient() {
        // The instance is built only while the field is null, so every later call reuses the first
        // configuration.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    // Callbacks touch views: hand them to the main thread on any JVM, as on Android.
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }
}

package com.valrato.userpromotion.Utils;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitHelper {

    /**
     * The folder of the web script. The system property userpromotion.base_url, or a test, points
     * it at another server, such as the stand-in in stubs/.
     */
    public static String BASE_URL = System.getProperty("userpromotion.base_url",
            "https://api.promo-service.example//api/user_promo/");

    /**
     * Built on each call, so a changed BASE_URL takes effect at once. On Android the callbacks
     * arrive on the main thread.
     */
    public static RetrofitApi getRetrofitApi() {
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(RetrofitApi.class);
    }
}

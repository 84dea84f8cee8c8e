/*
 * Builds a Gson-backed Retrofit client for a given base URL and returns an ApiService bound to it.
 */
package zenrira.soft.vehlocate.RestAPI;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetroClient {
    /**
     * Builds a new instance on every call, and Retrofit rejects a base URL without a trailing
     * slash.
     */
    private static Retrofit getRetroClient(String UrlLink) {
        return new Retrofit.Builder()
                .baseUrl(UrlLink)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

    }

    public static ApiService getApiService(String UrlLink) {
        return getRetroClient(UrlLink).create(ApiService.class);
    }

}

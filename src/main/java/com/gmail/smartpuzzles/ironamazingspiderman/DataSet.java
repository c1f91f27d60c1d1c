/*
 * Holds the app's remote data, namely background image ids and ad configuration, fetched as JSON
 * text from a script endpoint. call posts to the endpoint addressed by a key and passes the raw
 * body, or null on any failure, to a CallListener asynchronously. MainActivity saves that text in
 * shared preferences under "dataset", and get parses it with Gson on every call.
 */
package com.gmail.smartpuzzles.ironamazingspiderman;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Log;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.POST;
import retrofit2.http.Path;

public class DataSet {

    /**
     * Filled by Gson from the JSON "images" array. It is null when that array is absent.
     */
    public ArrayList<Image> images;
    public Config config;


    // =============================================================================================
    public class Image {
        public String id;
        /**
         * Appends the image id as a query parameter to the configured image host.
         */
        public String url() {
            // The host is a setting: the system property "dataset.images", this address by default.
            return System.getProperty("dataset.images", "https://drive.google.com/") + "uc?export=view&confirm=no_antivirus&id=" + id;
        }
        public Bitmap bitmap;
    }

    // =============================================================================================
    public class Config {
        /**
         * Gson fills these from the JSON "config" object, and AdsManager reads them. latlong holds
         * "latitude,longitude" text.
         */
        public String admobBannerId;
        public String admobInterstitialId;
        public String admobNativeId;
        public String latlong;
        public String startappDevId;
        public String startappAppId;
        public String promote;
    }

    // =============================================================================================
    interface Service {
        /**
         * The key replaces {key} in the path. For example, key "abc" posts to macros/s/abc/exec on
         * the base URL.
         */
        @POST("macros/s/{key}/exec")
        Call<ResponseBody> getData(@Path("key") String key);
    }

    // =============================================================================================
    public interface CallListener {
        /**
         * Receives the response body text, or null when the request or the reading of the body
         * failed.
         */
        void onResponse(String response);
    }

    // =============================================================================================
    /**
     * The server is a setting: the system property "dataset.server", the given address by default.
     */
    public static void call(String key, final CallListener listener) {
        // A new Retrofit instance is built for each call. The service returns a raw ResponseBody,
        // so the Gson converter is not used for this body.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("dataset.server", "https://script.google.com/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Service service = retrofit.create(Service.class);
        Call<ResponseBody> call = service.getData(key);
        // enqueue runs the request off the calling thread, and the listener is called back later.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A non-2xx status is reported as null, the same as a network failure.
                if (response.isSuccessful())
                    try {
                        // The body is read fully as text. The listener is called exactly once on
                        // every path through these callbacks.
                        listener.onResponse(response.body().string());
                    } catch (IOException e) {
                        listener.onResponse(null);
                    }
                else
                    listener.onResponse(null);
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable error) {
                listener.onResponse(null);
                Log.e("===DATA:", error.getMessage());
                call.cancel();
            }
        });
    }

    // =============================================================================================
    public static DataSet get(SharedPreferences pref) {
        Log.e("===SAVED", pref.getString("dataset", "{}"));
        // The saved JSON is parsed again on each call, and no result is cached. With the "{}"
        // default, the result has null images and config.
        return new Gson().fromJson(pref.getString("dataset", "{}"), DataSet.class);
    }

}

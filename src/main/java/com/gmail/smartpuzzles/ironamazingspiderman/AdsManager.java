/*
 * Shows banner and interstitial ads from two ad networks, configured from the dataset saved in
 * shared preferences. init must run before anything else: it reads the config, turns its
 * "lat,long" text into the coordinates that every ad request carries, stores the AdMob unit ids
 * and starts the StartApp SDK. Interstitials follow a load-then-show cycle, where each
 * showInterstitial call either starts a load or shows an ad that is ready, and closing an ad
 * starts the next load. All state is static, so it is shared by every activity and survives an
 * activity being recreated.
 */
package com.gmail.smartpuzzles.ironamazingspiderman;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdDisplayListener;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.SDKAdPreferences;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.model.AdPreferences;

public class AdsManager {

    private static SharedPreferences pref;
    private static DataSet.Config conf;
    /**
     * Set by init from conf.latlong and read by the request builders of both networks.
     */
    private static Double latitude;
    private static Double longitude;


    // =============================================================================================
    static void init(Context context) {
        pref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        conf = DataSet.get(pref).config;
        // latlong needs at least two comma-separated numbers. For example, "40.7, -74.0" gives
        // latitude 40.7 and longitude -74.0. Fewer parts, or text that is not a number, throws
        // here.
        String[] loc = conf.latlong.split(",");
        latitude = Double.valueOf(loc[0].trim());
        longitude = Double.valueOf(loc[1].trim());
        // Admob.init may start the first interstitial load, so the coordinates above must already
        // be set.
        Admob.init(context, conf.admobBannerId, conf.admobInterstitialId, conf.admobNativeId);
        // Startapp.init casts the context to Activity, so init must be given an Activity.
        Startapp.init(context);
    }

    // =============================================================================================
    public static void showInterstitialAds(Context context) {
        // Each call moves both networks one step through their cycle. A ready ad is shown;
        // otherwise a load starts. The first calls therefore only load and show nothing.
        Admob.showInterstitial(context);
        Startapp.showInterstitial(context);
    }

    // =============================================================================================
    public static AdView showAdmobBanner(Context context, AdSize adSize) {
        // Returns null when no banner unit id is configured, so callers must check before adding
        // the view.
        return Admob.showBanner(context, adSize);
    }

    // =============================================================================================
    static class Admob {
        /**
         * Package-visible so MainActivity can test whether an interstitial was ever created.
         * Because it is static, a loaded ad outlives activity recreation.
         */
        static InterstitialAd interstitialAd;
        /**
         * These stay empty until init assigns them. The equals("") checks below then skip banners
         * and interstitials.
         */
        private static String bannerId = "";
        private static String interstitialId = "";
        private static String nativeId = "";

        // =========================================================================================
        static void init(Context context, String bannerid, String interstitialid, String nativeid) {
            bannerId = bannerid;
            interstitialId = interstitialid;
            nativeId = nativeid;
            // Starts the first interstitial load. One already loaded (the activity was recreated)
            // is kept for the next screen switch rather than shown.
            if (interstitialAd == null || !interstitialAd.isLoaded()) showInterstitial(context);
        }

        // =========================================================================================
        static AdView showBanner(Context context, AdSize adSize) {
            AdView admobBanner = null;
            if (!bannerId.equals("")) {
                admobBanner = new AdView(context);
                admobBanner.setAdSize(adSize);
                admobBanner.setAdUnitId(bannerId);
                // loadAd is asynchronous. The view is returned at once and fills in when the ad
                // arrives.
                admobBanner.loadAd(adRequest());
            }
            return admobBanner;
        }

        // =========================================================================================
        static void showSplash(final Context context, final Listener listener) {
            // This swaps the interstitial's listener for one that, once the ad has loaded, tells
            // the caller first and then calls showInterstitial, which finds the ad loaded and
            // shows it. With no interstitial, the caller is told at once with null.
            if (interstitialAd != null) {
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        // The caller is told before the ad is shown, so it can dismiss its loading
                        // dialog underneath the ad.
                        if (listener != null) listener.onShow(interstitialAd);
                        showInterstitial(context);
                    }
                });
            }
            else
                if (listener != null) listener.onShow(null);
        }

        // =========================================================================================
        interface Listener {
            /**
             * Receives the interstitial, or null when none was created.
             */
            void onShow(final InterstitialAd interstitialAd);
        }

        // =========================================================================================
        static void showInterstitial(final Context context) {
            if (!interstitialId.equals(""))
                if (interstitialAd == null || (!interstitialAd.isLoading() && !interstitialAd.isLoaded())) {
Log.e("===ADS", "new");
                    interstitialAd = new InterstitialAd(context);
                    interstitialAd.setAdUnitId(interstitialId);
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            // Closing the ad re-enters this method so that a fresh ad starts
                            // loading for the next screen switch.
                            showInterstitial(context);
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
Log.e("===ADS", "loaded");
                        }
                    });
                    interstitialAd.loadAd(adRequest());
                }
                else if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
        }

        // =========================================================================================
        private static AdRequest adRequest() {
            // The Location object only carries the configured coordinates into the request.
            Location location = new Location("");
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            return new AdRequest.Builder().setLocation(location).build();
        }

    }

    // =============================================================================================
    static class Startapp {
        /**
         * Created by init; showInterstitial dereferences it, so init must run first.
         */
        private static Startapp startapp;
        private StartAppAd startAppAd;

        // =========================================================================================
        static void init(Context context) {
            startapp = new Startapp();
            // The age of 35 is passed as a targeting preference for every StartApp request.
            StartAppSDK.init((Activity) context, conf.startappDevId, conf.startappAppId,
                    new SDKAdPreferences().setAge(35), false);
        }

        // =========================================================================================
        static void showSplash(final Context context) {
            // Each splash uses its own ad. It is shown as soon as it is received, and a failed
            // load is ignored.
            final StartAppAd startAppAd = new StartAppAd(context);
            startAppAd.loadSplash(adPreferences(), new AdEventListener() {
                @Override
                public void onReceiveAd(Ad ad) {
                    startAppAd.showAd();
                }
                @Override
                public void onFailedToReceiveAd(Ad ad) {
                }
            });
        }

        // =========================================================================================
        static void showInterstitial(final Context context) {
            // There is no check for an ad that is still loading. Any call made before the current
            // ad is ready replaces it with a new StartAppAd and starts another load. A ready ad is
            // shown, and hiding it runs this method again to load the next one.
            if (startapp.startAppAd == null || !startapp.startAppAd.isReady()) {
                startapp.startAppAd = new StartAppAd(context);
                startapp.startAppAd.loadAd(adPreferences());
            }
            else {
                startapp.startAppAd.showAd(new AdDisplayListener() {
                    @Override
                    public void adHidden(Ad ad) {
                        showInterstitial(context);
                    }
                    public void adDisplayed(Ad ad) {}
                    public void adNotDisplayed(Ad ad) {}
                    public void adClicked(Ad ad) {}
                });
            }
        }

        // =========================================================================================
        static AdPreferences adPreferences() {
            // Uses the same coordinates as the AdMob requests.
            return new AdPreferences().setLatitude(latitude).setLongitude(longitude);
        }
    }

}

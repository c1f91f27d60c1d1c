/*
 * Hosts the app's screens as fragments in one container and keeps a static stack of them for going
 * back. On a fresh start it shows a loading dialog, fetches the dataset, saves it, shows the menu
 * and then sets up ads. When it is recreated with a screen already present, it reuses the saved
 * data and only rebuilds the banner. Every screen change goes through switchFragment, which also
 * advances the interstitial cycle and picks a random background. Fragments use getPref, setPref
 * and openDialog for shared settings and popups.
 */
package com.gmail.smartpuzzles.ironamazingspiderman;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gmail.smartpuzzles.ironamazingspiderman.fragment.BaseFragment;
import com.gmail.smartpuzzles.ironamazingspiderman.fragment.MenuFragment;
import com.gmail.smartpuzzles.ironamazingspiderman.view.DialogView;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Random;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MainActivity extends AppCompatActivity implements BaseFragment.OnClickListener {

    private Bundle savedState;
    private Context context;
    /**
     * Static, so it survives activity recreation. The last entry is the screen currently shown.
     */
    private static ArrayList<Fragment> screens = new ArrayList<>();
    private SharedPreferences pref;
    private AdView bannerAd;
    private BroadcastReceiver broadcastReceiver;
    /**
     * Only created on a fresh start, and null after a restore.
     */
    private DialogView loading;


    // =============================================================================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);

        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                        .setDefaultFontPath("fonts/crayonkids.ttf")
                        .setFontAttrId(R.attr.fontPath)
                        .build());

        context = this;
        // Recreated before any screen was shown, the activity was still loading, so it starts over.
        savedState = getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null ? null : savedInstanceState;
        if (savedState == null) {
            loading = new DialogView(this, R.layout.dialog_loading, R.style.AppTheme_Dialog, true);
            loading.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancelling before any interstitial exists, for instance while the data is
                    // still loading, closes the app. Otherwise only the dialog closes.
                    if (AdsManager.Admob.interstitialAd == null) finish();
                    else loading.dismiss();
                }
            });
            loading.show();
        }
        setContentView(R.layout.activity_main);
        loadData();
    }

    // =============================================================================================
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    // =============================================================================================
    public void switchFragment(Fragment screen) {

        // Ads are advanced on every switch except the first one, which shows the menu.
        if (screens.size() > 0)
            AdsManager.showInterstitialAds(context);

        // A null screen means going back. For example, the stack [Menu, Game] drops Game, then
        // pops Menu so it can be re-added, which ends as [Menu] with Menu shown. If dropping the
        // top screen empties the stack, the method returns without a transaction.
        if (screen == null && screens.size() > 0) {
            screens.remove(screens.size() - 1);
            if (screens.size() == 0)
                return;
            screen = screens.get(screens.size() - 1);
            screens.remove(screens.size() - 1);
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, screen).commit();
        screens.add(screen);
        setBackgroundImage();
    }

    // =============================================================================================
    @Override
    public void onBackPressed() {
    }

    // =============================================================================================
    @Override
    protected void onPause() {
        // The banner is paused and resumed together with the activity so it does not refresh while
        // hidden.
        if (bannerAd != null) bannerAd.pause();
        super.onPause();
    }

    // =============================================================================================
    @Override
    protected void onResume() {
        super.onResume();
        if (bannerAd != null) bannerAd.resume();
    }

    // =============================================================================================
    @Override
    protected void onDestroy() {
        if (bannerAd != null) bannerAd.destroy();
        if (broadcastReceiver != null) unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    // =============================================================================================
    private void loadData() {
        pref = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        // Only a fresh start fetches from the server; a restore relies on the dataset saved
        // earlier.
        if (savedState == null) {
            DataSet.call(getString(R.string.app_key), new DataSet.CallListener() {
                @Override
                @SuppressLint("CommitPrefEdits")
                public void onResponse(String response) {
                    // An activity destroyed while loading has a successor that loads on its own.
                    if (getSupportFragmentManager().isDestroyed()) return;
                    if (response != null) {
                        // commit writes synchronously, so switchFragment's background lookup and
                        // AdsManager.init, which both read "dataset" right after this, see the new
                        // data.
                        pref.edit().putString("dataset", response).commit();
                        // The stack is empty here, so this first switch triggers no interstitial,
                        // as AdsManager is not yet initialized.
                        switchFragment(MenuFragment.newInstance(new Bundle()));
                        AdsManager.init(context);
                        // The loading dialog stays up until the splash interstitial has loaded. It
                        // is dismissed at once when no interstitial unit id is configured.
                        AdsManager.Admob.showSplash(context, new AdsManager.Admob.Listener() {
                            @Override
                            public void onShow(InterstitialAd interstitialAd) {
                                loading.dismiss();
                            }
                        });
                        // Null when no banner unit id is configured.
                        bannerAd = AdsManager.showAdmobBanner(context, AdSize.SMART_BANNER);
                        if (bannerAd != null)
                            ((ViewGroup) findViewById(R.id.ad_view)).addView(bannerAd);
                        AdsManager.Startapp.showSplash(context);
                    }
                    else {
                        ((TextView) loading.findViewById(R.id.note)).setText("Connection to server failed. Please restart App");
                    }
                }
            });
        }
        else {
            // Admob.init keeps an interstitial that loaded before the recreation, so it can be
            // shown on the next switch.
            AdsManager.init(context);
            bannerAd = AdsManager.showAdmobBanner(context, AdSize.SMART_BANNER);
            if (bannerAd != null) ((ViewGroup) findViewById(R.id.ad_view)).addView(bannerAd);
        }
    }

    // =============================================================================================
    public void setBackgroundImage() {
        // The dataset is parsed again for each lookup, and images must be present. With 5 images,
        // idx is 0 to 4.
        if (DataSet.get(pref).images.size() > 0) {
            int idx = new Random().nextInt(DataSet.get(pref).images.size());
            Glide.with(context).load(DataSet.get(pref).images.get(idx).url()).crossFade().into((ImageView) findViewById(R.id.img_background));
        }
    }

    // =============================================================================================
    public SharedPreferences getPref() {
        return pref;
    }

    // =============================================================================================
    public SharedPreferences.Editor setPref() {
        // Changes take effect only after the caller commits or applies the returned editor.
        return pref.edit();
    }

    // =============================================================================================
    public AlertDialog openDialog(int layout, String title) {
        // The layout must contain R.id.text whenever a title is given.
        View view = getLayoutInflater().inflate(layout, null);
        if (title != null)
            ((TextView) view.findViewById(R.id.text)).setText(title);
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this, R.style.AppTheme_Popup);
        builder.setView(view);
        AlertDialog dialog = builder.show();
        // The window exists only after show, so the full-screen size is set afterwards.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params);
        return dialog;
    }
}

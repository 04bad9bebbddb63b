/*
 * Keeps one shared ad manager, built from the application context, whose constructor starts
 * loading an interstitial right away. showInterstitalForActionName shows that interstitial and at
 * once requests the next one. onStop and onReload bracket a period in which nothing is shown, and
 * onReload requests a new interstitial if none is ready. Each call to addAdMobBanner creates a new
 * banner. Native ads are gathered into one list that callers read through getNativeAds once the
 * listener has fired.
 */
package com.helper;

import android.content.Context;
import android.widget.RelativeLayout;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.telvivo.Main;
import com.telvivo.R;

import java.util.ArrayList;

/**
 * The app's ads: a banner, interstitials for named actions and native ads.
 */
public class AdHelper {

    public static final int ACTION_AD_ONLY = 1;
    private static AdHelper instance;
    private Context _Context;
    private InterstitialAd _Interstitial;
    private ArrayList<NativeAd> _NativeAds = new ArrayList<NativeAd>();
    private boolean _Stopped = false;

    public interface AdsListener {
        void nativeLoaded();

        void nativeFailed();
    }

    private AdHelper(Context context) {
        // The application context is kept rather than the caller's activity, so the shared
        // instance holds no activity.
        _Context = context.getApplicationContext();
        _Interstitial = new InterstitialAd(_Context);
        _Interstitial.setAdUnitId(_Context.getString(R.string.interstitialId));
        _Interstitial.loadAd(new AdRequest.Builder().build());
    }

    public static AdHelper getInstance(Context context) {
        // Only the first caller's context builds the instance; the contexts passed in later calls
        // are ignored.
        if (instance == null) {
            instance = new AdHelper(context);
        }
        return instance;
    }

    public void addAdMobBanner(RelativeLayout holder) {
        AdView banner = new AdView(holder.getContext());
        banner.setAdUnitId(_Context.getString(R.string.bannerId));
        // Clearing the holder first means repeated calls replace the banner instead of stacking
        // several.
        holder.removeAllViews();
        holder.addView(banner);
        banner.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows a loaded interstitial, then loads the next. "onClick" shows one only on every
     * clickFrequency-th list pick, counted in Main.counterClik; none shows between onStop and
     * onReload. Returns whether one was shown.
     */
    public boolean showInterstitalForActionName(String actionName) {
        // The && binds tighter than ||, so the frequency test applies only to "onClick". With
        // clickFrequency 3, a counterClik of 6 passes (6 % 3 == 0) and 7 returns false. Any other
        // action name skips the test.
        if (_Stopped || !_Interstitial.isLoaded() || actionName.equals("onClick")
                && Main.counterClik % _Context.getResources().getInteger(R.integer.clickFrequency) != 0) {
            return false;
        }
        _Interstitial.show();
        // Requesting the next ad right after show keeps one ready for the following action.
        _Interstitial.loadAd(new AdRequest.Builder().build());
        return true;
    }

    /**
     * Clears the stop flag, and requests an interstitial only when none is loaded, so a ready one
     * is not replaced.
     */
    public void onReload(int action) {
        _Stopped = false;
        if (!_Interstitial.isLoaded()) {
            _Interstitial.loadAd(new AdRequest.Builder().build());
        }
    }

    public void onStop() {
        _Stopped = true;
    }

    public void initializeNativeAds(int count, AdsListener listener) {
        // The same list object is cleared and refilled, so whoever already holds it from
        // getNativeAds sees the new contents.
        _NativeAds.clear();
        for (int i = 1; i <= count; i++) {
            // Placement ids are the nativeId string plus a space and the counter, so a count of 3
            // asks for "<nativeId> 1" through "<nativeId> 3".
            NativeAd ad = new NativeAd(_Context, _Context.getString(R.string.nativeId) + " " + i);
            ad.loadAd();
            if (ad.isAdLoaded()) {
                _NativeAds.add(ad);
            }
        }
        // Exactly one callback fires, after the loop; a count of 0, or no ad in the list, gives
        // nativeFailed.
        if (_NativeAds.isEmpty()) {
            listener.nativeFailed();
        } else {
            listener.nativeLoaded();
        }
    }

    public ArrayList<NativeAd> getNativeAds() {
        return _NativeAds;
    }
}

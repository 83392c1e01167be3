// Stand-in for the AnyThink ad SDK (not served by any registry): an interstitial whose loads always fail.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATShowConfig;
import com.anythink.core.api.AdError;

public class ATInterstitial {
    private ATInterstitialListener listener;

    public ATInterstitial(Context context, String placementId) {
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        if (listener != null) {
            listener.onInterstitialAdLoadFail(new AdError());
        }
    }

    public boolean isAdReady() {
        return false;
    }

    public void show(Activity activity, ATShowConfig showConfig) {
    }
}

// Stand-in for the AnyThink ad SDK (not served by any registry): a reward video whose loads always fail.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATShowConfig;
import com.anythink.core.api.AdError;

public class ATRewardVideoAd {
    private ATRewardVideoListener listener;

    public ATRewardVideoAd(Context context, String placementId) {
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        if (listener != null) {
            listener.onRewardedVideoAdFailed(new AdError());
        }
    }

    public boolean isAdReady() {
        return false;
    }

    public void show(Activity activity, ATShowConfig showConfig) {
    }
}

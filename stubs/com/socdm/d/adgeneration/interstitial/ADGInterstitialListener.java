// Stand-in for Ad Generation's interstitial listener.
package com.socdm.d.adgeneration.interstitial;

public abstract class ADGInterstitialListener {

    public abstract void onReceiveAd();

    public void onFailedToReceiveAd() {
    }

    public void onCloseInterstitial() {
    }

    public void onNeedConnection() {
    }

    public void onOpenUrl() {
    }
}

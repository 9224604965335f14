// Stand-in for Ad Generation's banner listener.
package com.socdm.d.adgeneration;

public abstract class ADGListener {

    public abstract void onReceiveAd();

    public void onFailedToReceiveAd() {
    }

    public void onNeedConnection() {
    }

    public void onInternalBrowserOpen() {
    }

    public void onInternalBrowserClose() {
    }

    public void onVideoPlayerStart() {
    }

    public void onVideoPlayerEnd() {
    }

    public void onOpenUrl() {
    }
}

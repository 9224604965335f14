/*
 * Forwards interstitial SDK events to native code through receiveAdMessage of the ADGNICocos2dx
 * instance passed to the constructor. Each event maps to one fixed name, paired with that
 * instance's interLocationId, and an UnsatisfiedLinkError is logged instead of thrown.
 */
package com.socdm.d.adgeneration.plugin.cocos2dx.adgni;

import android.util.Log;

import com.socdm.d.adgeneration.interstitial.ADGInterstitialListener;

/**
 * Interstitial用のイベントリスナ
 */
class InterstitialEventListener extends ADGInterstitialListener {

    /**
     * Read on every event, so a setParamsInterADG call made after the listener is attached changes
     * the id that is reported.
     */
    private ADGNICocos2dx cocos2dx;

    /**
     * @param cocos2dx: Interstitial用ADGNIのインスタンス
     */
    InterstitialEventListener(ADGNICocos2dx cocos2dx) {
        this.cocos2dx = cocos2dx;
    }

    @Override
    public void onFailedToReceiveAd() {
        try {
            cocos2dx.receiveAdMessage("ADGFailedToReceiveAd", cocos2dx.interLocationId);
        } catch (UnsatisfiedLinkError e) {
            Log.d("ADG", Log.getStackTraceString(e));
        }
    }

    /**
     * Sends the same name that showInterADG sends when show() returns false.
     */
    @Override
    public void onCloseInterstitial() {
        try {
            cocos2dx.receiveAdMessage("ADGCloseInterstitial", cocos2dx.interLocationId);
        } catch (UnsatisfiedLinkError e) {
            Log.d("ADG", Log.getStackTraceString(e));
        }
    }

    @Override
    public void onReceiveAd() {
        try {
            cocos2dx.receiveAdMessage("ADGReceiveAd", cocos2dx.interLocationId);
        } catch (UnsatisfiedLinkError e) {
            Log.d("ADG", Log.getStackTraceString(e));
        }
    }

    @Override
    public void onNeedConnection() {
        try {
            cocos2dx.receiveAdMessage("ADGNeedConnection", cocos2dx.interLocationId);
        } catch (UnsatisfiedLinkError e) {
            Log.d("ADG", Log.getStackTraceString(e));
        }
    }

    @Override
    public void onOpenUrl() {
        try {
            cocos2dx.receiveAdMessage("ADGOpenUrl", cocos2dx.interLocationId);
        } catch (UnsatisfiedLinkError e) {
            Log.d("ADG", Log.getStackTraceString(e));
        }
    }

}

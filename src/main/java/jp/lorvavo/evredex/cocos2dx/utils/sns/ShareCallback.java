/*
 * Success-or-failure callback; handleCallback picks the method from a boolean.
 */
package jp.lorvavo.evredex.cocos2dx.utils.sns;

// 共有通知コールバックのインターフェース
public interface ShareCallback {
    public void succeed();
    public void failed();
}

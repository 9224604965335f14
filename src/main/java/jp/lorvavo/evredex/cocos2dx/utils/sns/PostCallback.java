/*
 * Two-method callback: post, with an option string, or cancel.
 */
package jp.lorvavo.evredex.cocos2dx.utils.sns;

// 投稿通知コールバックのインターフェース
public interface PostCallback {
    public void post(String option);
    public void cancel();
}

/*
 * Holds the state shared by the share classes: a service type fixed at construction, the activity,
 * the post title, message, link and image path, and the authorize and post callbacks. Subclasses
 * implement isAuthorize, authorize and post and read the protected fields directly, so the setters
 * must be called before post. clearPostInfo, run from the constructor, resets title, message, link
 * and both callbacks, but not mPostImage.
 */
package jp.lorvavo.evredex.cocos2dx.utils.sns;

import android.app.Activity;

public abstract class ShareSnsBase
{
	// 投稿先種類
	private int mServiceType;

	// 投稿Activity
	protected Activity mActivity;

	// 投稿するタイトル
	protected String mPostTitle;

	// 投稿するメッセージ
    protected String mPostMessage;

    // 投稿するリンク
    protected String mPostLink;

    // 投稿する画像
    protected String mPostImage;

    // 認証コールバック
    protected ShareCallback mAuthorizeCallback;

    // 投稿コールバック
    protected ShareCallback mPostCallback;

    public ShareSnsBase(int serviceType, Activity activity )
    {
    	mServiceType = serviceType;
    	mActivity    = activity;
    	clearPostInfo();
    }

    public int getServiceType()
    {
    	return mServiceType;
    }

    public String getPostTitle()
    {
        return mPostTitle;
    }

    public void setPostTitle(String postTitle)
    {
        mPostTitle = postTitle;
    }

    public String getPostMessage()
    {
        return mPostMessage;
    }

    public void setPostMessage(String postMessage)
    {
        mPostMessage = postMessage;
    }

    public String getPostLink()
    {
        return mPostLink;
    }

    public void setPostLink(String postLink)
    {
        mPostLink = postLink;
    }

    public String getPostImage()
    {
        return mPostImage;
    }

    public void setPostImage(String postImage)
    {
        mPostImage = postImage;
    }

    public abstract boolean isAuthorize();
    public abstract void authorize();
    public abstract void post();

    public void setAuthorizeCallback( ShareCallback callback )
    {
    	mAuthorizeCallback = callback;
    }

    public void setPostCallback( ShareCallback callback )
    {
    	mPostCallback = callback;
    }

    protected void clearPostInfo()
    {
        mPostTitle         = null;
    	mPostMessage       = null;
    	mPostLink          = null;
    	mAuthorizeCallback = null;
    	mPostCallback      = null;
    }

    /**
     * A null callback is skipped; true calls succeed and false calls failed.
     */
    protected void handleCallback( ShareCallback callback, boolean isSucceed )
    {
    	if( callback != null )
    	{
    		if( isSucceed == true )
        	{
    			callback.succeed();
        	}
        	else
        	{
        		callback.failed();
        	}
    	}
    }
}

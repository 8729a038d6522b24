/*
 * Shares a ShareLinkeResult's title, summary and image to QQ, WeChat or Sina Weibo through the
 * UMeng social SDK, and passes each outcome to an optional ShareCallback. The constructor writes
 * platform keys into PlatformConfig, which is static, so every new instance sets them again for
 * the whole process. Each listener reads the callback field when the SDK reports back, so
 * setShareCallback called after a share has started still applies to it. QQ shares use
 * cover_image; WeChat and Weibo use invite_logo.
 */
package net.solratra.mysports.manager;

import android.app.Activity;

import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import net.solratra.mysports.model.response.ShareLinkeResult;
import net.solratra.mysports.utils.ToastUtils;

public class ShareManager {

    /**
     * Used to build each ShareAction and image, and as the context for the QQ toasts.
     */
    private Activity mActivity;
    private ShareLinkeResult mCreateShareLinkeResult;
    /**
     * Null until setShareCallback is called; every listener checks it before calling.
     */
    private ShareCallback shareCallback;

    /**
     * Receives whichever outcome the SDK reports for a share: onResult, onCancel or onError.
     */
    public interface ShareCallback {
        void onResult();

        void onCancel();

        void onError();
    }


    public ShareManager(Activity activity) {
        mActivity = activity;
        // These settings are global, so the latest instance's values apply to every share in the
        // process.
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");

        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET",
                "http://sns.whalecloud.com");
    }

    public void shareQQFriends(ShareLinkeResult shareLinkeResult) {
        ShareContent shareContent = new ShareContent();
        shareContent.mText = shareLinkeResult.summary_describe;
        shareContent.subject = shareLinkeResult.title;
        // QQ is the only platform that shares the cover image instead of the invite logo.
        shareContent.mMedia = new UMImage(mActivity, shareLinkeResult.cover_image);
        ShareAction shareAction = new ShareAction(mActivity);
        // share() starts the SDK flow; the result arrives later in the listener.
        shareAction.setPlatform(SHARE_MEDIA.QQ).setShareContent(shareContent).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                // Only the QQ share also reports its outcome by toast. Every platform hands it to
                // the callback given to setShareCallback, if any.
                ToastUtils.show(mActivity, "分享成功!");
                if (shareCallback != null) shareCallback.onResult();
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                // The Throwable is not passed on, so the callback learns only that the share
                // failed, not why.
                ToastUtils.show(mActivity, "分享失败!");
                if (shareCallback != null) shareCallback.onError();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                ToastUtils.show(mActivity, "取消分享!");
                if (shareCallback != null) shareCallback.onCancel();
            }
        }).share();
    }

    public void shareWeixinFriends(ShareLinkeResult shareLinkeResult) {
        ShareContent shareContent = new ShareContent();
        shareContent.mText = shareLinkeResult.summary_describe;
        shareContent.subject = shareLinkeResult.title;
        // WeChat and Weibo both use invite_logo as the image.
        shareContent.mMedia = new UMImage(mActivity, shareLinkeResult.invite_logo);
        ShareAction shareAction = new ShareAction(mActivity);
        shareAction.setPlatform(SHARE_MEDIA.WEIXIN).setShareContent(shareContent).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                // No toast here; the callback alone tells the caller about success, failure or
                // cancel.
                if (shareCallback != null) shareCallback.onResult();
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                if (shareCallback != null) shareCallback.onError();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                if (shareCallback != null) shareCallback.onCancel();
            }
        }).share();
    }

    public void shareSina(ShareLinkeResult shareLinkeResult) {
        ShareContent shareContent = new ShareContent();
        shareContent.mText = shareLinkeResult.summary_describe;
        shareContent.subject = shareLinkeResult.title;
        // Same content as the WeChat share; only the platform differs.
        shareContent.mMedia = new UMImage(mActivity, shareLinkeResult.invite_logo);
        ShareAction shareAction = new ShareAction(mActivity);
        shareAction.setPlatform(SHARE_MEDIA.SINA).setShareContent(shareContent).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                if (shareCallback != null) shareCallback.onResult();
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                if (shareCallback != null) shareCallback.onError();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                if (shareCallback != null) shareCallback.onCancel();
            }
        }).share();
    }

    /**
     * Replaces any earlier callback; passing null stops outcome reports, while the QQ toasts still
     * show.
     */
    public void setShareCallback(ShareCallback shareCallback) {
        this.shareCallback = shareCallback;
    }
}

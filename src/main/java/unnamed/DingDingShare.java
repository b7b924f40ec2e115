/*
 * Shares a link to DingTalk. share() first checks that the app is installed and supports the API.
 * shareUrl() and shareWebpage() then put the stored URL, title, text and thumbnail into a webpage
 * message and pass it to the handler with the current callback. Each failure is reported through
 * sendAction or sendCommand and logged with recordEvent: code -2 for a missing app, an unsupported
 * API or a missing URL, and -1 for an empty argument or a failed send. The parameters are fixed at
 * construction, but callback can be assigned at any point before sending.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;
import com.valdevia.android.share.api.callback.IDDShareCallback;
import com.valdevia.android.share.api.entity.ShareData;
import com.valdevia.android.share.api.entity.ShareParam;
import com.valdevia.share.core.R;

public class DingDingShare extends BaseModule {
    public final DingDingHandler dingDingHandler;
    public final ShareData.DingDingParam param;
    public IDDShareCallback callback;


    /**
     * The handler is looked up once, using the activity that the manager's app context holds at
     * construction time.
     */
    public DingDingShare(ShareData.DingDingParam param) {
        this.param = param;
        ShareManager mgr = ShareManager.getInstance();
        dingDingHandler = mgr.getDingDingHandler(mgr.getAppContext().getActivity());
    }

    /**
     * Copies each field into a new object and leaves the input unchanged; the bitmap field copies
     * only the reference, so both objects point to the same Bitmap.
     */
    public static ShareData.DingDingParam convertParam(ShareParam.DingDingParam p) {
        ShareData.DingDingParam param = new ShareData.DingDingParam();
        param.needToShortUrl = p.needToShortUrl;
        param.content = p.content;
        param.url = p.url;
        param.title = p.title;
        param.imgUrl = p.imgUrl;
        param.imgBitmap = p.imgBitmap;
        param.imgPath = p.imgPath;
        param.sendType = p.sendType;
        return param;
    }

    /**
     * Formats and logs only when the app context reports debug mode; a format exception from
     * mismatched arguments is swallowed, so logging cannot throw.
     */
    public static void logDebug(String format, Object... argv) {
        if (isDebug2()) {
            try {
                Log.d("DingDingShare", String.format(format, argv));
            } catch (Exception ignored) {
            }
        }
    }

    public static boolean isDebug2() {
        return ShareManager.getInstance().getAppContext().isDebug();
    }

    /**
     * Reads the callback field at send time, so a callback assigned after construction but before
     * sending is the one used.
     */
    public final boolean sendRequest(BaseReq request) {
        return dingDingHandler.sendReq(request, callback);
    }

    /**
     * An empty url or thumbUrl leaves that message field unset instead of writing an empty string,
     * while title and content are copied even when null. shareUrl treats a false return as a
     * failed share.
     */
    public boolean shareWebpage(String url, String title, String content, String thumbUrl, Bitmap thumbImage) {
        DDWebpageMessage webpage = new DDWebpageMessage();

        // 设置Webpage消息中的消息
        if (!TextUtils.isEmpty(url)) {
            webpage.mUrl = url;
        }

        DDMediaMessage msg = new DDMediaMessage();
        msg.mMediaObject = webpage;
        msg.mTitle = title;
        msg.mContent = content;

        if (!TextUtils.isEmpty(thumbUrl)) {
            msg.mThumbUrl = thumbUrl;
        }

        if (thumbImage != null) {
            msg.setThumbImage(thumbImage);
        }

        // 构建一个Req
        SendMessageToDD.Req req = new SendMessageToDD.Req();
        req.mMediaMessage = msg;

        // 调用api接口，发送数据到钉钉
        return sendRequest(req);
    }

    /**
     * The argument is only checked for emptiness; every webpage field comes from param.
     */
    public final void shareUrl(String url) {
        Context context = getContext();
        if (TextUtils.isEmpty(url)) {
            sendCommand(context.getString(R.string.email_share_get_content_failed));
            recordEvent("url is null", -1);
            return;
        }

        String content = param.url;
        String title = param.title;
        String summary = param.content;
        String thumbUrl = param.imgUrl;
        Bitmap thumbImage = param.imgBitmap;
        if (!shareWebpage(content, title, summary, thumbUrl, thumbImage)) {
            String errStr = context.getString(R.string.puberr);
            sendCommand(errStr);
            recordEvent(errStr, -1);
        }
    }

    @Override
    public int getType() {
        return 11;
    }

    /**
     * Checks run in order (installed, API supported, non-empty URL), and the first failed check
     * reports and stops.
     */
    public void share() {
        boolean isInstalled = dingDingHandler.isDDInstalled();
        Context context = getContext();
        if (!isInstalled) {
            String errStr = context.getString(R.string.share_pls_install_dingding);
            sendAction(errStr);
            recordEvent(errStr, -2);
        } else {
            boolean supportApi = dingDingHandler.isSupportAPI();
            if (supportApi) {
                if (TextUtils.isEmpty(param.url)) {
                    sendCommand("钉钉分享链接不能为空");
                    recordEvent("share url is null", -2);
                } else {
                    shareUrl(param.url);
                }
            } else {
                String errStr = context.getString(R.string.share_check_dingding_version);
                sendAction(errStr);
                recordEvent(errStr, -2);
            }
        }
    }
}

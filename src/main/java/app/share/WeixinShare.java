/*
 * Sends share and payment requests to WeChat through its open SDK. A WeixinShare instance is
 * created for an activity and given a ShareItem through setShareItem; it then either shows a
 * two-button dialog or goes straight to shareTo. Weixin platforms next get a thumbnail (the
 * launcher icon, or the downloaded image, possibly compressed), and dispatchPlatform picks a
 * mini-program card, an image message or a webpage message. The static wxApi is created lazily by
 * whichever method first needs it and is shared by every instance and by the static Helper. The
 * Helper also offers instance-free webpage sharing through ThumbLoadTask and payment requests.
 */
package app.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.melrovex.calculator.stall.App;
import com.melrovex.calculator.stall.R;
import com.melrovex.calculator.stall.bean.MiniAppShare;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import app.resid.AppConstant;
import app.message.MessageLogger;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class WeixinShare {
    /**
     * Needed for the dialog and for decoding the launcher icon; it is also the Toast context in
     * shareWebpage.
     */
    public Activity activity;

    /**
     * Null until setShareItem is called; the Weixin share paths call throwNpe on it if it is still
     * null, so it must be set before sharing.
     */
    public ShareItem shareItem;

    /**
     * Replaced on every showShareDialog call, including with null, and read later by the dialog
     * click handlers.
     */
    public ShareListener listener;

    /**
     * One SDK handle for all instances and for Helper; whichever of ensureWxApi,
     * isWeixinInstalled, shareWeixinImage or sendWebpage runs first creates it and registers the
     * app id, and later calls reuse it.
     */
    public static IWXAPI wxApi;

    public final void setShareItem(@NotNull ShareItem shareItem) {
        Intrinsics.checkParameterIsNotNull(shareItem, "shareItem");
        this.shareItem = shareItem;
    }

    public WeixinShare(@NotNull Activity activity) {
        this.activity = activity;
    }

    /**
     * Default-argument entry. Each set bit in mask replaces one argument with its default: 2 sets
     * title to null, 4 sets iconId to 0, 8 sets content to "", 16 sets the listener to null. For
     * example, mask = 6 resets title and iconId and keeps content and listener.
     */
    public static void showShareDialog$default(WeixinShare share, SharePlatform siteType, String title, int iconId, String content, ShareListener shareListener, int mask, Object marker) {
        if ((mask & 2) != 0) {
            title = null;
        }
        if ((mask & 4) != 0) {
            iconId = 0;
        }
        if ((mask & 8) != 0) {
            content = "";
        }
        if ((mask & 16) != 0) {
            shareListener = null;
        }
        share.showShareDialog(siteType, title, iconId, content, shareListener);
    }


    /**
     * For SharePlatform.ALL this needs a non-null activity and title, shows the dialog and returns
     * at once; the share starts only when a button is clicked. Any other platform skips the dialog
     * and is shared immediately, leaving title, iconId and content unused.
     */
    public final void showShareDialog(@NotNull SharePlatform siteType, @Nullable String title, int iconId, @NotNull String content, @Nullable ShareListener shareListener) {
        Intrinsics.checkParameterIsNotNull(siteType, "siteType");
        Intrinsics.checkParameterIsNotNull(content, "content");
        this.listener = shareListener;
        ArrayList supportedPlatforms = new ArrayList();
        if (siteType == SharePlatform.ALL) {
            supportedPlatforms.add(SharePlatform.WEIXIN_FRIEND);
            supportedPlatforms.add(SharePlatform.WEIXIN);
            final Activity act = activity;
            if (act == null) {
                Intrinsics.throwNpe();
            }
            if (title == null) {
                Intrinsics.throwNpe();
            }
            final DialogHelper.CustomDialog dialog = DialogHelper.INSTANCE.createShareDialog(act, title, iconId, "", "", "", "");
            dialog.show();
            TextView messageView = dialog.getMessageView();
            if (messageView == null) {
                Intrinsics.throwNpe();
            }
            // content is parsed as HTML, so markup such as bold tags renders as styling while
            // plain text shows unchanged.
            messageView.setText(Html.fromHtml(content));

            View mainView = dialog.getMainView();
            if (mainView == null) {
                Intrinsics.throwNpe();
            }
            // The main view shares to WEIXIN_FRIEND. The dialog is dismissed first and the
            // listener is told only after shareTo returns, which, when a thumbnail is being
            // downloaded, is before the message is actually sent.
            mainView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    dialog.dismiss();
                    shareToStatic(WeixinShare.this, SharePlatform.WEIXIN_FRIEND);
                    if (listenerOf(WeixinShare.this) != null) {
                        ShareListener listener = listenerOf(WeixinShare.this);
                        if (listener == null) {
                            Intrinsics.throwNpe();
                        }
                        listener.onShareSelected(SharePlatform.WEIXIN_FRIEND);
                    }
                }
            });
            View bottomView = dialog.getBottomView();
            if (bottomView == null) {
                Intrinsics.throwNpe();
            }
            // The bottom view does the same for WEIXIN.
            bottomView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    dialog.dismiss();
                    shareToStatic(WeixinShare.this, SharePlatform.WEIXIN);
                    if (listenerOf(WeixinShare.this) != null) {
                        ShareListener listener = listenerOf(WeixinShare.this);
                        if (listener == null) {
                            Intrinsics.throwNpe();
                        }
                        listener.onShareSelected(SharePlatform.WEIXIN);
                    }
                }
            });
        } else {
            shareTo(siteType);
        }
    }

    /**
     * The four Weixin values need the WeChat app installed; without it a message is shown and
     * nothing is sent. ensureWxApi runs first so the static handle exists for every later send on
     * this path. Weibo values reach shareWithThumb without the install check, and any value not
     * listed falls to default and does nothing.
     */
    public final void shareTo(SharePlatform platform) {
        switch (platform) {
            case WEIXIN:
            case WEIXIN_FRIEND:
            case WEIXIN_INVITE:
            case WEIXIN_FRIEND_INVITE:
                helper.ensureWxApi();
                if (wxApi == null) {
                    Intrinsics.throwNpe();
                }
                if (!wxApi.isWXAppInstalled()) {
                    MessageLogger.INSTANCE.show("请安装微信app以后再使用此功能");
                } else {
                    shareWithThumb(platform);
                }
                break;
            case QQ_FRIEND:
            case QQ_FRIEND_INVITE:
                shareToQQ();
                break;
            case TENCENT_QZONE:
            case TENCENT_QZONE_INVITE:
                shareToQzone();
                break;
            case SINA_WEIBO:
            case SINA_WEIBO_INVITE:
                shareWithThumb(platform);
                break;
            default:
                break;
        }

    }

    /**
     * An empty or null image URL means the launcher icon is decoded and dispatched synchronously.
     * Otherwise the icon is decoded now, on the calling thread, as a fallback, the image is
     * fetched in an AsyncTask, and dispatch happens later on the main thread in onPostExecute.
     */
    public final void shareWithThumb(final SharePlatform platform) {
        if (shareItem == null) {
            Intrinsics.throwNpe();
        }
        if (TextUtils.isEmpty(shareItem.getImageUrl())) {
            if (activity == null) {
                Intrinsics.throwNpe();
            }
            dispatchPlatform(platform, BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_launcher));
        } else {
            if (activity == null) {
                Intrinsics.throwNpe();
            }
            final Bitmap icon = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_launcher);
            (new AsyncTask<Void, Integer, Bitmap>() {
                @Nullable
                @Override
                public Bitmap doInBackground(@NotNull Void... params) {
                    Intrinsics.checkParameterIsNotNull(params, "params");
                    Bitmap bitmap;
                    try {
                        String imageUrl;
                        if (shareItem != null) {
                            imageUrl = shareItem.getImageUrl();
                        } else {
                            Intrinsics.throwNpe();
                            throw null;
                        }

                        // openStream blocks on the network, which is why this runs in
                        // doInBackground; try-with-resources closes the stream.
                        try (InputStream in = new URL(imageUrl).openStream()) {
                            bitmap = BitmapFactory.decodeStream(in);
                        }
                        // An undecodable response gives null here, which sends onPostExecute to
                        // the icon fallback.
                        if (bitmap == null) {
                            return null;
                        }

                        // WEIXIN and the Weibo values keep the full-size download; every other
                        // platform reaching this point, such as WEIXIN_FRIEND, gets the
                        // size-limited version built below.
                        if (platform == SharePlatform.SINA_WEIBO || platform == SharePlatform.SINA_WEIBO_INVITE) {
                            return bitmap;
                        } else if (platform == SharePlatform.WEIXIN) {
                            return bitmap;
                        } else {
                            // Decoding the compressed bytes as RGB_565 uses 2 bytes per pixel
                            // instead of the 4 of ARGB_8888, so the 256 KB shrink below needs
                            // fewer passes.
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.RGB_565;
                            // Aims for 32 KB of encoded bytes; compressToSize can still return
                            // more when even its last JPEG is larger.
                            byte[] bytes = helper.compressToSize(bitmap, 32);
                            Bitmap compressed = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                            if (compressed == null) {
                                Intrinsics.throwNpe();
                            }

                            // Limits the in-memory bitmap to under 256 KB, a separate bound from
                            // the 32 KB encoded size above.
                            Bitmap resultBitmap = shrinkBitmap(compressed, 256);
                            Logger.logInfo("hhh---,bytes = " + bytes.length / 1024 + "kb");
                            Logger.logInfo("hhh---,bitmap = " + resultBitmap.getByteCount() / 1024 + "kb");
                            return resultBitmap;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        bitmap = null;
                    }

                    return bitmap;
                }

                @Override
                public void onPostExecute(@Nullable Bitmap bitmap) {
                    super.onPostExecute(bitmap);
                    if (bitmap == null) {
                        dispatchShare(WeixinShare.this, platform, icon);
                    } else {
                        dispatchShare(WeixinShare.this, platform, bitmap);
                    }
                }
            }).execute(new Void[0]);
        }
    }


    /**
     * Acts only on the four Weixin values. Mini-program items go to shareMiniProgram for
     * WEIXIN_FRIEND and WEIXIN_FRIEND_INVITE and to shareWeixinImage with false otherwise; other
     * items become a webpage message. For example, WEIXIN with a non-mini-program item passes
     * inTimeLine false, which shareWebpage turns into the timeline scene.
     */
    public final void dispatchPlatform(SharePlatform platform, Bitmap bitmap) {
        switch (platform) {
            case WEIXIN:
            case WEIXIN_FRIEND:
            case WEIXIN_INVITE:
            case WEIXIN_FRIEND_INVITE:
                boolean inTimeLine;
                if (shareItem == null) {
                    Intrinsics.throwNpe();
                }
                if (shareItem.isMiniProgram()) {
                    if (platform != SharePlatform.WEIXIN_FRIEND && platform != SharePlatform.WEIXIN_FRIEND_INVITE) {
                        shareWeixinImage(bitmap, false);
                    } else {
                        shareMiniProgram(bitmap);
                    }
                } else {
                    if (platform != SharePlatform.WEIXIN_FRIEND && platform != SharePlatform.WEIXIN_FRIEND_INVITE) {
                        inTimeLine = false;
                    } else {
                        inTimeLine = true;
                    }

                    shareWebpage(inTimeLine, bitmap);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Sends a mini-program card, always to the chat session scene. A null miniAppShare only logs
     * and sends nothing. wxApi is not created here, so this depends on an earlier ensureWxApi call
     * such as the one in shareTo.
     */
    public final void shareMiniProgram(Bitmap bitmap) {
        if (shareItem == null) {
            Intrinsics.throwNpe();
        }

        if (shareItem.getMiniAppShare() == null) {
            Logger.logInfo("MiniAppShare is null");
        } else {
            WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
            ShareItem item = shareItem;
            if (item == null) {
                Intrinsics.throwNpe();
            }

            if (item.getMiniAppShare() == null) {
                Intrinsics.throwNpe();
            }

            miniProgramObj.webpageUrl = item.getMiniAppShare().getWebUrl();
            miniProgramObj.userName = item.getMiniAppShare().getAppId();
            miniProgramObj.path = item.getMiniAppShare().getPageUrl();
            WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
            msg.title = shareItem.getTitle();
            msg.description = shareItem.getDescription();
            if (bitmap == null) {
                Intrinsics.throwNpe();
            }
            // thumbData takes encoded bytes, here compressed toward 32 KB; a null bitmap throws
            // before any request is sent.
            msg.thumbData = helper.compressToSize(bitmap, 32);
            // The transaction id is a fixed prefix plus the current time in milliseconds.
            String trans = "jf" + System.currentTimeMillis();
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.scene = SendMessageToWX.Req.WXSceneSession;
            req.transaction = trans;
            req.message = msg;
            if (wxApi == null) {
                Intrinsics.throwNpe();
            }

            wxApi.sendReq(req);
        }

    }

    public final void shareToQQ() {
    }

    public final void shareToQzone() {
    }

    /**
     * Sends the bitmap itself as an image message, with a centre-cropped square thumbnail of at
     * most 150 pixels, creating and registering wxApi if no earlier call did. Passing false
     * selects the timeline scene after a version check; passing true keeps the chat session scene.
     */
    public final void shareWeixinImage(Bitmap bitmap, boolean inTimeLine) {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(App.Companion.getApp(), AppConstant.WeChat.appId, true);
            if (wxApi == null) {
                Intrinsics.throwNpe();
            }

            boolean ret = wxApi.registerApp(AppConstant.WeChat.appId);
            Logger.logInfo("weixin  isRegister = " + ret);
        }

        Logger.logInfo("shareWX start");

        WXMediaMessage msg = new WXMediaMessage();

        WXImageObject wxImage = new WXImageObject(bitmap);
        msg.mediaObject = wxImage;

        String trans = "jf" + System.currentTimeMillis();
        msg.setThumbImage(helper.cropSquare(bitmap, 150));
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.scene = SendMessageToWX.Req.WXSceneSession;
        if (!inTimeLine) {
            if (wxApi == null) {
                Intrinsics.throwNpe();
            }

            // The timeline needs a WeChat app that reports at least TIMELINE_SUPPORTED_SDK_INT;
            // with an older one a warning is shown and nothing is sent.
            boolean isWXAppSupportAPI = wxApi.getWXAppSupportAPI() >= Build.TIMELINE_SUPPORTED_SDK_INT;
            if (!isWXAppSupportAPI) {
                MessageLogger.INSTANCE.show(R.string.weixin_version_warning);
                return;
            }

            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }

        req.transaction = trans;
        req.message = msg;
        if (wxApi == null) {
            Intrinsics.throwNpe();
        }

        wxApi.sendReq(req);


    }

    /**
     * 分享网页到微信好友或朋友圈
     */
    public final void shareWebpage(boolean inTimeLine, Bitmap bitmap) {
        // Same shared handle as shareWeixinImage, created here through ensureWxApi if still null.
        helper.ensureWxApi();
        WXMediaMessage msg = new WXMediaMessage();
        WXWebpageObject webPage = new WXWebpageObject();

        if (shareItem == null) {
            Intrinsics.throwNpe();
        }

        webPage.webpageUrl = shareItem.getWebUrl();
        msg.mediaObject = webPage;

        // This path uses the prefix video for its transaction id, where the other send paths use
        // jf.
        String trans = "video" + System.currentTimeMillis();
        if (shareItem == null) {
            Intrinsics.throwNpe();
        }

        msg.title = shareItem.getTitle();
        if (shareItem == null) {
            Intrinsics.throwNpe();
        }

        msg.description = shareItem.getDescription();
        // The bitmap is used as given; any sizing was already done, or skipped, in shareWithThumb.
        msg.setThumbImage(bitmap);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.scene = SendMessageToWX.Req.WXSceneSession;
        if (!inTimeLine) {
            if (wxApi == null) {
                Intrinsics.throwNpe();
            }

            boolean isWXAppSupportAPI = wxApi.getWXAppSupportAPI() >= Build.TIMELINE_SUPPORTED_SDK_INT;
            if (!isWXAppSupportAPI) {
                // Same version check as shareWeixinImage, but the warning is a Toast on the
                // activity instead of MessageLogger.
                Toast.makeText(activity, R.string.weixin_version_warning, Toast.LENGTH_LONG).show();
                return;
            }

            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }

        req.transaction = trans;
        req.message = msg;
        if (wxApi == null) {
            Intrinsics.throwNpe();
        }

        wxApi.sendReq(req);

    }

    /**
     * Each pass scales both sides by 0.8, cutting the byte count to about 64 percent, until it is
     * below size KB. For example, a 400x400 RGB_565 bitmap is 320000 bytes, not under 262144 for
     * size 256, so one pass gives 320x320 at 204800 bytes and the loop stops. A bitmap already
     * under the limit is returned as is.
     */
    public final Bitmap shrinkBitmap(@NotNull Bitmap bitmap, int size) {
        Bitmap bitmap1 = bitmap;
        while (bitmap1.getByteCount() >= size * 1024) {
            Matrix matrix = new Matrix();
            matrix.setScale(0.8F, 0.8F);
            bitmap1 = Bitmap.createBitmap(bitmap1, 0, 0, bitmap1.getWidth(), bitmap1.getHeight(), matrix, true);
            Intrinsics.checkExpressionValueIsNotNull(bitmap1, "Bitmap.createBitmap(bitm…map.height, matrix, true)");
        }
        return bitmap1;
    }

    /**
     * Static forwarders that let the anonymous click handlers and AsyncTask reach the instance
     * methods.
     */
    public static void shareToStatic(WeixinShare weixinShare, SharePlatform platform) {
        weixinShare.shareTo(platform);
    }

    public static void dispatchShare(WeixinShare weixinShare, SharePlatform platform, final Bitmap bitmap) {
        weixinShare.dispatchPlatform(platform, bitmap);
    }

    /**
     * Holds the shared content; miniProgram and miniAppShare have no setters and are set through
     * the public fields.
     */
    public static final class ShareItem {
        public String description;
        public boolean miniProgram;
        public String webUrl;
        public String imageUrl;
        public String title;
        public MiniAppShare miniAppShare;

        public final String getDescription() {
            return description;
        }

        public final void setDescription(String value) {
            description = value;
        }

        public final String getWebUrl() {
            return webUrl;
        }


        public final String getTitle() {
            return title;
        }


        public final void setTitle(String value) {
            title = value;
        }

        public final boolean isMiniProgram() {
            return miniProgram;
        }


        public final void setImageUrl(String value) {
            imageUrl = value;
        }

        public final MiniAppShare getMiniAppShare() {
            return miniAppShare;
        }


        public final String getImageUrl() {
            return imageUrl;
        }

        public final void setWebUrl(String value) {
            webUrl = value;
        }

    }

    /**
     * Told which platform was picked in the showShareDialog dialog; it is not called when shareTo
     * is used directly.
     */
    public interface ShareListener {
        void onShareSelected(SharePlatform platform);
    }

    /**
     * Operations reached through the static helper field; their only shared state is the static
     * wxApi.
     */
    public static final class Helper {
        /**
         * Creates and registers the handle on first use, then asks the SDK whether the WeChat app
         * is installed.
         */
        public final boolean isWeixinInstalled() {
            if (wxApi == null) {
                wxApi = WXAPIFactory.createWXAPI(App.Companion.getApp(), AppConstant.WeChat.appId, true);
                if (wxApi == null) {
                    Intrinsics.throwNpe();
                }

                wxApi.registerApp(AppConstant.WeChat.appId);
            }

            if (wxApi == null) {
                Intrinsics.throwNpe();
            }

            return wxApi.isWXAppInstalled();
        }

        @NotNull
        public final IWXAPI ensureWxApi() {
            if (wxApi == null) {
                wxApi = WXAPIFactory.createWXAPI(App.Companion.getApp(), AppConstant.WeChat.appId, true);
                if (wxApi == null) {
                    Intrinsics.throwNpe();
                }

                wxApi.registerApp(AppConstant.WeChat.appId);
            }

            if (wxApi == null) {
                Intrinsics.throwNpe();
            }

            return wxApi;
        }

        /**
         * First encodes as lossless PNG and returns it if it fits within maxSizeInKb KB. Otherwise
         * it re-encodes as JPEG at quality 100, 90 and so on until one fits. The check runs before
         * each encode and quality drops after it, so the last JPEG tried is quality 20 and quality
         * 10 is never used. That quality-20 result is returned even if it is still over the limit.
         */
        public final byte[] compressToSize(@NotNull Bitmap bitmap, int maxSizeInKb) {
            Intrinsics.checkParameterIsNotNull(bitmap, "bitmap");
            int quality = 100;
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
            Logger.logInfo("hhh---,bitmap2Bytes = " + output.toByteArray().length / 1024 + "kb");

            while (true) {
                if (output.toByteArray().length <= maxSizeInKb * 1024 || quality == 10) {
                    byte[] data = output.toByteArray();
                    Intrinsics.checkExpressionValueIsNotNull(data, "output.toByteArray()");
                    return data;
                }

                output.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
                quality -= 10;
            }
        }

        @Nullable
        public final Bitmap cropSquare(@Nullable Bitmap bitmap, int size) {
            if (bitmap == null) {
                return null;
            }

            Logger.logInfo("init height = " + bitmap.getHeight() + "-- width = " + bitmap.getWidth());
            int height = bitmap.getHeight() * size / bitmap.getWidth();
            Logger.logInfo("init height = " + height);
            Bitmap bitmap1 = Bitmap.createScaledBitmap(bitmap, size, height, true);
            Intrinsics.checkExpressionValueIsNotNull(bitmap1, "bitmap1");
            int w = bitmap1.getWidth();
            height = bitmap1.getHeight();
            Logger.logInfo("init w = " + w + "--h = " + height);
            int resultBitmapW = size;
            if (w < size) {
                resultBitmapW = w;
            }

            int resultBitmapH;
            if (w > height) {
                resultBitmapH = height;
            } else {
                resultBitmapH = w;
            }

            int resultSize = resultBitmapW;
            if (resultBitmapH <= resultBitmapW) {
                resultSize = resultBitmapH;
            }

            int startX = 0;
            if (w > height) {
                startX = (w - height) / 2;
            }

            int startY = 0;
            if (w <= height) {
                startY = (height - w) / 2;
            }

            return Bitmap.createBitmap(bitmap1, startX, startY, resultSize, resultSize, null, false);
        }

        /**
         * Copies the already-signed order fields unchanged into a PayReq and sends it; nothing is
         * computed or verified here beyond the null checks.
         */
        public final void sendPay(@NotNull Context context, @NotNull final String appId, @NotNull final String partnerId, @NotNull final String prepayId, @NotNull final String packageValue, @NotNull final String nonceStr, @NotNull final String timeStamp, @NotNull final String sign) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(appId, "appId");
            Intrinsics.checkParameterIsNotNull(partnerId, "partnerId");
            Intrinsics.checkParameterIsNotNull(prepayId, "prepayId");
            Intrinsics.checkParameterIsNotNull(packageValue, "packageValue");
            Intrinsics.checkParameterIsNotNull(nonceStr, "nonceStr");
            Intrinsics.checkParameterIsNotNull(timeStamp, "timeStamp");
            Intrinsics.checkParameterIsNotNull(sign, "sign");
            if (wxApi == null) {
                wxApi = ensureWxApi();
            }

            PayReq req = new PayReq();
            req.appId = appId;
            req.partnerId = partnerId;
            req.prepayId = prepayId;
            req.packageValue = packageValue;
            req.nonceStr = nonceStr;
            req.timeStamp = timeStamp;
            req.sign = sign;
            if (wxApi == null) {
                Intrinsics.throwNpe();
            }
            wxApi.sendReq(req);

        }

        /**
         * Webpage sharing without a WeixinShare instance. An empty image URL sends straight away
         * with the launcher icon; otherwise ThumbLoadTask downloads the image and sends later,
         * using the icon as its fallback.
         */
        public final void shareItemWithThumb(@NotNull Context context, @NotNull ShareItem shareItem) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(shareItem, "shareItem");
            if (TextUtils.isEmpty(shareItem.getImageUrl())) {
                sendWebpage(context, BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher), shareItem);
            } else {
                final Bitmap defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
                (new ThumbLoadTask(shareItem, context, defaultBitmap)).execute((new Void[0]));
            }
        }

        /**
         * Always targets the chat session scene; if the handle is still null it is created with
         * the given context rather than the application.
         */
        public final void sendWebpage(Context context, Bitmap bitmap, ShareItem shareItem) {
            Logger.logInfo("shareToWeixin");

            if (wxApi == null) {
                wxApi = WXAPIFactory.createWXAPI(context, AppConstant.WeChat.appId, true);
                if (wxApi == null) {
                    Intrinsics.throwNpe();
                }

                boolean ret = wxApi.registerApp(AppConstant.WeChat.appId);
                Logger.logInfo("weixin  isRegister = " + ret);
            }

            WXMediaMessage msg = new WXMediaMessage();
            WXWebpageObject webPage = new WXWebpageObject();
            webPage.webpageUrl = shareItem.getWebUrl();
            msg.mediaObject = webPage;

            String trans = "jf" + System.currentTimeMillis();
            msg.title = shareItem.getTitle();
            msg.description = shareItem.getDescription();
            msg.setThumbImage(bitmap);
            if (bitmap == null) {
                Intrinsics.throwNpe();
            }

            // The bitmap is recycled right after setThumbImage, so callers hand it over and must
            // not draw or reuse it afterwards, including the fallback icons passed in.
            bitmap.recycle();
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.scene = SendMessageToWX.Req.WXSceneSession;
            req.transaction = trans;
            req.message = msg;
            if (wxApi == null) {
                Intrinsics.throwNpe();
            }

            wxApi.sendReq(req);

        }

        public static void sendWebpageStatic(Helper instance, Context context, Bitmap bitmap, ShareItem shareItem) {
            instance.sendWebpage(context, bitmap, shareItem);
        }

        public Helper() {
        }

        public Helper(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final IWXAPI getWxApi() {
        return wxApi;
    }

    public static final ShareListener listenerOf(WeixinShare weixinShare) {
        return weixinShare.listener;
    }

    public static final Bitmap shrinkBitmapOf(WeixinShare weixinShare, Bitmap bitmap, int size) {
        return weixinShare.shrinkBitmap(bitmap, size);
    }

    public static final ShareItem shareItemOf(WeixinShare weixinShare) {
        return weixinShare.shareItem;
    }

    public static final void setWxApi(IWXAPI wxapi) {
        wxApi = wxapi;
    }

    /**
     * Created once when the class loads; ThumbLoadTask and the instance methods all go through
     * this one Helper.
     */
    public static final Helper helper = new Helper(null);
}

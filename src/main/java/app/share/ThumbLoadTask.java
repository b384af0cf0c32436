/*
 * Downloads the share item's image off the main thread, scales it to a fixed thumbnail and hands
 * it to the shared helper's sendWebpage, which posts the item as a webpage message to a WeChat
 * chat session. When the download or decode fails, the fallback bitmap is sent instead, so the
 * caller supplies both the item and a ready-made fallback when constructing the task.
 */
package app.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import app.share.WeixinShare.ShareItem;
import kotlin.jvm.internal.Intrinsics;

public final  class ThumbLoadTask extends AsyncTask<Void, Integer, Bitmap>{
    public final ShareItem shareItem;
    public  final Context context;
    /**
     * Sent only when doInBackground yields null; sendWebpage recycles whichever bitmap it is
     * given, so the caller must not reuse this one after the task finishes.
     */
    public final Bitmap fallback;

    /**
     * Runs on the main thread with the doInBackground result; null covers both an IOException and
     * a stream that BitmapFactory could not decode.
     */
    @Override
    public void onPostExecute(@Nullable Bitmap bitmap) {
        super.onPostExecute(bitmap);
        if (bitmap == null) {
            WeixinShare.helper.sendWebpage(context, fallback, shareItem);
        } else {
            WeixinShare.helper.sendWebpage(context, bitmap, shareItem);
        }

    }

    @Nullable
    @Override
    public Bitmap doInBackground(@Nullable Void... params){
        Intrinsics.checkParameterIsNotNull(params, "params");
        Bitmap bitmap;
        Bitmap thumb;
        try {
            String imageUrl;
            imageUrl = shareItem.getImageUrl();
            // try-with-resources closes the connection stream even if decoding throws;
            // decodeStream returns null instead of throwing on unreadable data, which the check
            // below turns into the fallback path.
            try (InputStream in = new URL(imageUrl).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            }
        } catch (IOException e) {
            e.printStackTrace();
            bitmap = null;
        }

        if (bitmap != null) {
            // Scales to exactly 120 wide by 150 high without keeping the aspect ratio, so a
            // 600x600 image becomes a stretched 120x150 thumbnail.
            thumb = Bitmap.createScaledBitmap(bitmap, 120, 150, true);
        } else {
            thumb = null;
        }

        return thumb;
    }

    public ThumbLoadTask(@NotNull ShareItem shareItem, @NotNull Context context, @NotNull Bitmap fallback) {
        super();
        this.shareItem = shareItem;
        this.context = context;
        this.fallback = fallback;
    }
}

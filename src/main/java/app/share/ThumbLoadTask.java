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

/**
 * Downloads the share image off the main thread, then sends the webpage share on the main thread
 * with the image or the fallback.
 */
public final  class ThumbLoadTask extends AsyncTask<Void, Integer, Bitmap>{
    public final ShareItem shareItem;
    public  final Context context;
    public final Bitmap fallback;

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
        Bitmap bitmap1;
        try {
            String imageUrl;
            imageUrl = shareItem.getImageUrl();
            // A bad URL, a network failure or an undecodable stream gives null, and then the
            // fallback is sent.
            try (InputStream in = new URL(imageUrl).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            }
        } catch (IOException e) {
            e.printStackTrace();
            bitmap = null;
        }

        Bitmap bitmap2 = bitmap;
        if (bitmap != null) {
            // The fixed 120x150 size ignores the source aspect ratio.
            bitmap1 = Bitmap.createScaledBitmap(bitmap2, 120, 150, true);
        } else {
            bitmap1 = null;
        }

        return bitmap1;
    }

    public ThumbLoadTask(@NotNull ShareItem shareItem2, @NotNull Context context2, @NotNull Bitmap fallback) {
        super();
        this.shareItem = shareItem2;
        this.context = context2;
        this.fallback = fallback;
    }
}

/*
 * Adapts Fresco to the banner library's ImageLoader: createImageView inflates a SimpleDraweeView
 * from a layout, and displayImage loads each path into it through a Fresco controller, falling
 * back to setImageURI for other ImageViews.
 */
package app.share

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.widget.ImageView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.melrovex.calculator.stall.R
import com.youth.banner.loader.ImageLoader

class FrescoImageLoader : ImageLoader() {
    override fun displayImage(context: Context?, path: Any?, imageView: ImageView?) {
        if (imageView is SimpleDraweeView) {
            // The path must be a String URI; animated images start playing automatically once
            // loaded.
            val controller = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse(path as String))
                .setAutoPlayAnimations(true)
                .build()
            imageView.controller = controller
        } else {
            imageView?.setImageURI(Uri.parse(path as String))
        }
    }
    /***
     * 返回自定义的ImageView
     */
    override fun createImageView(context: Context?): ImageView {

        val inflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // Inflated without a parent, and the layout's root view must be a SimpleDraweeView for
        // this cast to succeed.
        return  inflater.inflate(R.layout.normal_ad_item, null) as SimpleDraweeView
    }

}

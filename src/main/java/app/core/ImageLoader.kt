/*
 * Every public entry point passes to the private into(), which builds one Glide request bound to
 * the view. A string that parses as an HTTP URL is moved onto the configured server through
 * HttpConfig.onServer. Other strings, resource ids and Drawables reach Glide unchanged. A positive
 * radius adds a center crop and per-corner rounding, while zero or a negative radius loads the
 * picture uncropped. The overloads differ only in their names and in which defaults they fill.
 */
package app.core

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import okhttp3.HttpUrl

/**
 * Loads pictures (a URL, a drawable resource or a Drawable) into ImageViews with Glide, optionally
 * cropped with rounded corners; the four flags pick the rounded corners (top-left, top-right,
 * bottom-right, bottom-left).
 */
object ImageLoader {

    private fun into(view: ImageView, model: Any?, radius: Int = 0, tl: Boolean = true, tr: Boolean = true,
                     br: Boolean = true, bl: Boolean = true) {
        // pictures come from the configured server too, whatever host a URL names
        val url = (model as? String)?.let { HttpUrl.parse(it) }
        // HttpUrl.parse gives null for relative, malformed or non-http strings, so those load as
        // given. A URL naming any host becomes one on the configured host and port, with its path
        // and query kept.
        val request = Glide.with(view).load(if (url != null) HttpConfig.onServer(url).toString() else model)
        // Radii of zero or below skip the crop and the rounding entirely.
        if (radius > 0) {
            val r = radius.toFloat()
            // A corner whose flag is false gets radius 0, so only the chosen corners round. For
            // example, radius 12 with only tl and tr true rounds just the top edge. CenterCrop
            // comes first, so the rounding follows the cropped bounds.
            request.transform(CenterCrop(), GranularRoundedCorners(if (tl) r else 0f, if (tr) r else 0f,
                if (br) r else 0f, if (bl) r else 0f))
        }
        // Starts the load, and Glide cancels any earlier request on this view.
        request.into(view)
    }

    @JvmStatic
    fun load(context: Context, url: String?, view: ImageView) = into(view, url)

    @JvmStatic
    fun load(context: Context, url: String?, view: ImageView, radius: Int) = into(view, url, radius)

    @JvmStatic
    fun load(view: ImageView, url: String?) = into(view, url)

    @JvmStatic
    fun load(view: ImageView, url: String?, radius: Int, tl: Boolean, tr: Boolean, br: Boolean, bl: Boolean) =
        into(view, url, radius, tl, tr, br, bl)

    @JvmStatic
    fun loadUrl(context: Context, url: String?, view: ImageView) = into(view, url)

    @JvmStatic
    fun loadImage(context: Context, url: String?, view: ImageView, radius: Int) = into(view, url, radius)

    @JvmStatic
    fun loadRounded(context: Context, url: String?, view: ImageView, radius: Int) = into(view, url, radius)

    @JvmStatic
    fun loadRoundedUrl(view: ImageView, url: String?, radius: Int, tl: Boolean, tr: Boolean, br: Boolean, bl: Boolean) =
        into(view, url, radius, tl, tr, br, bl)

    @JvmStatic
    fun loadRoundedCorners(view: ImageView, url: String?, radius: Int, tl: Boolean, tr: Boolean, br: Boolean, bl: Boolean) =
        into(view, url, radius, tl, tr, br, bl)

    @JvmStatic
    fun loadRoundedImage(view: ImageView, url: String?, radius: Int, tl: Boolean, tr: Boolean, br: Boolean, bl: Boolean) =
        into(view, url, radius, tl, tr, br, bl)

    /**
     * Resource-id and Drawable models are not strings, so the URL rewrite passes them by.
     */
    @JvmStatic
    fun loadRoundedRes(view: ImageView, resId: Int, radius: Int, tl: Boolean, tr: Boolean, br: Boolean, bl: Boolean) =
        into(view, resId, radius, tl, tr, br, bl)

    @JvmStatic
    fun loadResource(context: Context, resId: Int, view: ImageView, radius: Int) = into(view, resId, radius)

    @JvmStatic
    fun loadRes(context: Context, resId: Int, view: ImageView) = into(view, resId)

    @JvmStatic
    fun loadDrawable(view: ImageView, resId: Int) = into(view, resId)

    @JvmStatic
    fun loadPlaceholder(context: Context, drawable: Drawable?, view: ImageView) = into(view, drawable)
}

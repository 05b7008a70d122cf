/*
 * Applies tint, tint mode and drawable level to one ImageView, and reads the srcCompat, tint and
 * tintMode attributes of the AppCompatImageView styleable. The tint setters store values in
 * imageTint and then call applyImageTint. applyImageTint passes the current drawable through
 * DrawableWrapUtil.fixDrawable and then picks one settings source. On API 21, or on later APIs
 * when internalTint is set, the tint stored through ImageViewCompat is tried first; otherwise
 * imageTint wins over internalTint. The level is kept in a field so applyLevel can push it to
 * whatever drawable the view holds later.
 */
package app.core;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.R;

/**
 * 图片视图着色帮助类，提供ImageView的tint/tintMode属性处理，以及兼容性工作区的实现
 */
public class ImageViewTintHelper {

    // 图片drawable的级别
    public int level = 0;

    // 图片视图对象
    public final ImageView imageView;

    // 图片tint专用的着色设置
    public app.core.TintSettings imageTint;

    // 内部使用的着色设置（用于兼容性处理）
    public app.core.TintSettings internalTint;

    // 临时着色设置
    public app.core.TintSettings tmpTint;

    /**
     * 构造函数
     * 
     * @param imageView 图片视图
     */
    public ImageViewTintHelper(ImageView imageView) {
        this.imageView = imageView;
    }

    /**
     * 应用临时tint
     * 
     * @param drawable 图片drawable
     * @return 是否应用成功
     */
    public final boolean applyTmpTint(Drawable drawable) {
        // tmpTint is created lazily and then reused, so repeated tint passes don't allocate a new
        // settings object.
        if (tmpTint == null) {
            tmpTint = new app.core.TintSettings();
        }
        final app.core.TintSettings tintInfo = tmpTint;
        // Clearing drops the flags of the previous call, so a list or mode seen earlier is not
        // reapplied once the view reports null for it.
        tintInfo.clear();
        final ColorStateList tintList = androidx.core.widget.ImageViewCompat.getImageTintList(imageView);
        if (tintList != null) {
            tintInfo.hasTintList = true;
            tintInfo.tintList = tintList;
        }
        final PorterDuff.Mode tintMode = androidx.core.widget.ImageViewCompat.getImageTintMode(imageView);
        if (tintMode != null) {
            tintInfo.hasTintMode = true;
            tintInfo.tintMode = tintMode;
        }
        // Returns true only when a list or a mode was found; false lets applyImageTint fall back
        // to imageTint or internalTint.
        if (tintInfo.hasTintList || tintInfo.hasTintMode) {
            app.core.DrawableTintCompat.tintDrawable(drawable, tintInfo, imageView.getDrawableState());
            return true;
        }
        return false;
    }

    /**
     * 应用图片级别设置
     */
    public void applyLevel() {
        // The level is only pushed when a drawable exists; the stored value stays in level for a
        // later call.
        if (imageView.getDrawable() != null) {
            imageView.getDrawable().setLevel(level);
        }
    }

    /**
     * 应用图片tint设置
     */
    public void applyImageTint() {
        Drawable drawable = imageView.getDrawable();
        if (drawable != null) {
            // fixDrawable runs on every drawable before any tint is applied to it.
            app.core.DrawableWrapUtil.fixDrawable(drawable);
        }

        if (drawable != null) {
            // Example: on API 21 with no tint stored through ImageViewCompat, applyTmpTint returns
            // false and the imageTint branch below still runs.
            if (shouldUseTintWorkaround() && applyTmpTint(drawable)) {
                return;
            }
            // imageTint takes precedence over internalTint; when both are null nothing is applied
            // and the drawable keeps whatever tint it had.
            if (imageTint != null) {
                app.core.DrawableTintCompat.tintDrawable(drawable, imageTint, imageView.getDrawableState());
            } else if (internalTint != null) {
                app.core.DrawableTintCompat.tintDrawable(drawable, internalTint, imageView.getDrawableState());
            }
        }
    }

    /**
     * 获取图片tint颜色列表
     * 
     * @return 图片tint颜色列表
     */
    @Nullable
    public ColorStateList getSupportImageTintList() {
        // Returns null both when no tint was ever set and when a null list was set explicitly.
        return imageTint != null ? imageTint.tintList : null;
    }

    /**
     * 获取图片tint模式
     * 
     * @return 图片tint模式
     */
    @Nullable
    public PorterDuff.Mode getSupportImageTintMode() {
        return imageTint != null ? imageTint.tintMode : null;
    }

    /**
     * 是否具有重叠渲染
     * 
     * @return 是否具有重叠渲染
     */
    public boolean hasOverlappingRendering() {
        final Drawable background = imageView.getBackground();
        // Returns false only on API 21 or later with a RippleDrawable background; any other
        // background, or an older API, reports overlapping rendering.
        return Build.VERSION.SDK_INT < 21
                || !(background instanceof RippleDrawable);
    }

    /**
     * 从属性加载
     * 
     * @param attrs 属性集合
     * @param defStyleAttr 默认样式属性
     */
    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        final Context context = imageView.getContext();
        // One styleable array serves both reading the attributes and saving their data for the
        // view.
        int[] R_styleable_AppCompatImageView = R.styleable.AppCompatImageView;
        final androidx.appcompat.widget.TintTypedArray a = androidx.appcompat.widget.TintTypedArray.obtainStyledAttributes(context, attrs,
                R_styleable_AppCompatImageView, defStyleAttr, 0);
        // Attribute data is saved while the typed array is still valid, before the recycle in the
        // finally block.
        androidx.core.view.ViewCompat.saveAttributeDataForStyleable(imageView, imageView.getContext(), R_styleable_AppCompatImageView,
                attrs, a.getWrappedTypeArray(), defStyleAttr, 0);
        try {
            // srcCompat is only consulted when the view has no drawable yet, so a drawable that is
            // already set wins.
            Drawable drawable = imageView.getDrawable();
            if (drawable == null) {
                // -1 is the "attribute absent" sentinel; no drawable is loaded then.
                int id = a.getResourceId(R.styleable.AppCompatImageView_srcCompat, -1);
                if (id != -1) {
                    drawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(imageView.getContext(), id);
                    if (drawable != null) {
                        imageView.setImageDrawable(drawable);
                    }
                }
            }
            if (drawable != null) {
                app.core.DrawableWrapUtil.fixDrawable(drawable);
            }
            int attr = R.styleable.AppCompatImageView_tint;
            // The tint list is only set when the attribute is present, so an absent attribute
            // leaves any existing tint untouched.
            if (a.hasValue(attr)) {
                androidx.core.widget.ImageViewCompat.setImageTintList(imageView, a.getColorStateList(attr));
            }
            attr = R.styleable.AppCompatImageView_tintMode;
            if (a.hasValue(attr)) {
                // The raw enum int is read with -1 as its default, and null is passed as the
                // fallback mode.
                PorterDuff.Mode mode = app.core.DrawableWrapUtil.parseTintMode(a.getInt(attr, -1), null);
                androidx.core.widget.ImageViewCompat.setImageTintMode(imageView, mode);
            }
        } finally {
            // Recycling in finally returns the typed array even if a lookup above throws.
            a.recycle();
        }
    }

    /**
     * 更新图片级别
     * 
     * @param d 图片drawable
     */
    public void updateLevel(Drawable d) {
        // This only records the level; applyLevel must run afterwards for the drawable to receive
        // it.
        level = d.getLevel();
    }

    /**
     * 设置图片资源
     * 
     * @param resId 图片资源ID
     */
    public void setImageResourceCompat(int resId) {
        // A resId of 0 clears the image instead of looking up a resource.
        if (resId != 0) {
            final Drawable d = androidx.appcompat.content.res.AppCompatResources.getDrawable(imageView.getContext(), resId);
            if (d != null) {
                app.core.DrawableWrapUtil.fixDrawable(d);
            }
            imageView.setImageDrawable(d);
        } else {
            imageView.setImageDrawable(null);
        }
        // The new drawable is re-tinted right away, so the stored tint settings carry over to it.
        applyImageTint();
    }

    /**
     * 设置图片tint颜色列表
     * 
     * @param tintList 图片tint颜色列表
     */
    public void setSupportImageTintList(@Nullable ColorStateList tintList) {
        if (imageTint == null) {
            imageTint = new TintSettings();
        }
        imageTint.tintList = tintList;
        // hasTintList is set even for a null list, which marks the tint list as explicitly chosen.
        imageTint.hasTintList = true;
        applyImageTint();
    }

    /**
     * 设置图片tint模式
     * 
     * @param tintMode 图片tint模式
     */
    public void setSupportImageTintMode(@Nullable PorterDuff.Mode tintMode) {
        if (imageTint == null) {
            imageTint = new TintSettings();
        }
        imageTint.tintMode = tintMode;
        // As with the list, hasTintMode records that a mode was chosen, even a null one.
        imageTint.hasTintMode = true;
        applyImageTint();
    }

    /**
     * 是否需要使用tint兼容工具
     * 
     * @return 是否需要使用tint兼容工具
     */
    public final boolean shouldUseTintWorkaround() {
        // Trace: SDK 21 always returns true; SDK 22 and above return true only while internalTint
        // is non-null; below 21 the result is false.
        return Build.VERSION.SDK_INT > 21
                ? internalTint != null
                : Build.VERSION.SDK_INT == 21;
    }
}

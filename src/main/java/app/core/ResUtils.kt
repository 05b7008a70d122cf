/*
 * Helpers that pick one of two values by a condition, and helpers that look up colors, drawables
 * and strings through the application instance instead of a caller's context.
 */
package app.core

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable

fun <T> select(condition: Boolean, left: T, right: T): T = if (condition) left else right

fun <T> Boolean.selectOrDefault(left: T, right: T) = if (this) left else right

/**
 * JvmName keeps this extension from clashing on the JVM with the top-level select, which has the
 * same signature once the receiver becomes the first parameter.
 */
@JvmName("selectBy")
fun <T> Boolean.select(left: T, right: T): T = select(this, left, right)

@JvmName("selectOrDefaultOf")
fun <T> selectOrDefault(condition: Boolean, left: T, right: T): T = select(condition, left, right)

fun getColor(colorResId: Int): Int = ContextCompatHelper.getColor(MyApp.instance, colorResId)

fun getColorStateList(colorResId: Int): ColorStateList? = ContextCompatHelper.getColorStateList(MyApp.instance, colorResId)

fun getDrawable(id: Int): Drawable? = ContextCompatHelper.getDrawable(MyApp.instance, id)

fun getStringRes(id: Int): String {
    return MyApp.instance.getString(id)
}

/** The string resource of this id. */
fun Int.getString(): String = getStringRes(this)

fun Context.getAppVersionName(): String = DeviceUtil.getVersionName(this)

object ResUtils {
    fun getString(id: Int): String = getStringRes(id)
}

/**
 * 传入一个nullable字符串，nullable 返回空字符串，否则返回原字符串
 */
fun String?.emptyIfNull(): String {
    // A null receiver and an empty one both give an empty string. Any other string comes back as
    // it is.
    if (null == this || this.isEmpty()) return ""
    return this
}

/**
 * 三目运算符
 * @param condition Boolean，true时返回ifTrue，false时返回ifFalse
 */
fun chooseString(condition: Boolean, ifTrue: String?, ifFalse: String?): String {
    // A null chosen branch becomes an empty string. For example, chooseString(false, "a", null)
    // returns an empty string.
    return if (condition) ifTrue ?: "" else ifFalse ?: ""
}

@JvmName("stringRes")
fun Int.getStringRes(): String = getStringRes(this)

// Stand-in for the ad aggregator's screen helpers, which no registry serves: the display's real
// metrics.
package com.ifmvo.togetherad.core.utils

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue

object ScreenUtil {
    fun getDisplayMetricsWidth(context: Context) = context.resources.displayMetrics.widthPixels

    fun getDisplayMetricsHeight(context: Context) = context.resources.displayMetrics.heightPixels
}

/** [dp] in pixels on this display. */
fun getDp(dp: Float) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().displayMetrics)

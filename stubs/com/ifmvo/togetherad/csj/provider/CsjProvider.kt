// Stand-in for the CSJ ad network's provider, which no registry serves: its splash placeholder
// takes the accepted image size.
package com.ifmvo.togetherad.csj.provider

import android.view.ViewGroup
import com.ifmvo.togetherad.core.provider.BaseAdProvider

class CsjProvider(type: String) : BaseAdProvider(type) {

    override fun splashLayoutParams() = ViewGroup.LayoutParams(Splash.width, Splash.height)

    object Splash {
        internal var width = ViewGroup.LayoutParams.MATCH_PARENT
        internal var height = ViewGroup.LayoutParams.MATCH_PARENT

        fun setImageAcceptedSize(width: Int, height: Int) {
            this.width = width
            this.height = height
        }
    }
}

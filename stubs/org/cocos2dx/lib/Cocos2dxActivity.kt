// Stand-in for the game engine's host activity, which no registry serves. There is no engine
// here: it shows a plain placeholder where the game surface would be.
package org.cocos2dx.lib

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView

open class Cocos2dxActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Cocos2d-x loads its native library and GL view here; neither happens.
        super.onCreate(savedInstanceState)
        val surface = TextView(this)
        surface.text = "GAME"
        surface.gravity = Gravity.CENTER
        surface.setTextColor(Color.WHITE)
        surface.setBackgroundColor(Color.rgb(0x1B, 0x5E, 0x20))
        setContentView(surface)
    }
}

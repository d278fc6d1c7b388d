/*
 * Shows a full-width panel anchored to the bottom of the screen, playing a frame animation that
 * starts in onCreate and is stopped in onDestroy.
 */
package com.selnorio.editor

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.xy.weather.kimmai.R

class UsageAnimActivity : AppCompatActivity() {
    var animation: AnimationDrawable? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.usage_dialog_layout)
        window.setGravity(Gravity.BOTTOM)
        // The window attributes are edited and then assigned back, so the full width and content
        // height take effect.
        val layoutParams: WindowManager.LayoutParams = window.attributes
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = layoutParams
        // The image view's drawable must be an AnimationDrawable, or this cast throws.
        animation = findViewById<ImageView>(R.id.iv_usage_anim).drawable as AnimationDrawable
        animation?.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        animation?.takeIf { it.isRunning }?.stop()
    }
}

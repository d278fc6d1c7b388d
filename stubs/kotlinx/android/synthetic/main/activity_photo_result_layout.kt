// Stands in for what the removed kotlin-android-extensions plugin generated for layout activity_photo_result_layout.
package kotlinx.android.synthetic.main.activity_photo_result_layout

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.xy.weather.kimmai.R

/**
 * Each access runs findViewById again, while the plugin's properties cached the views they found.
 */
val Activity.tv_title: TextView get() = findViewById(R.id.tv_title)
val Activity.tv_right: TextView get() = findViewById(R.id.tv_right)
val Activity.iv_img: ImageView get() = findViewById(R.id.iv_img)
val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)
val Activity.tv_photo_result_message: TextView get() = findViewById(R.id.tv_photo_result_message)

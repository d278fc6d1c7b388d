// Stands in for what the removed kotlin-android-extensions plugin generated for layout activity_photo_preview.
package kotlinx.android.synthetic.main.activity_photo_preview

import android.app.Activity
import android.widget.ImageView
import com.xy.weather.kimmai.R

val Activity.iv_one: ImageView get() = findViewById(R.id.iv_one)
val Activity.iv_two: ImageView get() = findViewById(R.id.iv_two)

// Stands in for what the removed kotlin-android-extensions compiler plugin generated for
// res/layout/activity_main.xml (read by com.weather.app.MainActivity).
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import android.widget.LinearLayout
import android.widget.ImageView
import android.widget.TextView
import com.xy.weather.kimmai.R

/**
 * Each access calls findViewById again; the plugin's generated code kept found views in a
 * per-activity cache.
 */
val Activity.ll_bot: LinearLayout get() = findViewById(R.id.ll_bot)
val Activity.ll_one: LinearLayout get() = findViewById(R.id.ll_one)
val Activity.ll_two: LinearLayout get() = findViewById(R.id.ll_two)
val Activity.ll_three: LinearLayout get() = findViewById(R.id.ll_three)
val Activity.ll_four: LinearLayout get() = findViewById(R.id.ll_four)
val Activity.iv_one: ImageView get() = findViewById(R.id.iv_one)
val Activity.iv_two: ImageView get() = findViewById(R.id.iv_two)
val Activity.iv_three: ImageView get() = findViewById(R.id.iv_three)
val Activity.iv_four: ImageView get() = findViewById(R.id.iv_four)
val Activity.tv_one: TextView get() = findViewById(R.id.tv_one)
val Activity.tv_two: TextView get() = findViewById(R.id.tv_two)
val Activity.tv_three: TextView get() = findViewById(R.id.tv_three)
val Activity.tv_four: TextView get() = findViewById(R.id.tv_four)

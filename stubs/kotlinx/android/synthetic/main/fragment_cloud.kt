// Stands in for what the removed kotlin-android-extensions compiler plugin generated for
// res/layout/fragment_cloud.xml (read by com.weather.app.cloud.CloudFragment).
package kotlinx.android.synthetic.main.fragment_cloud

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.Fragment
import com.xy.weather.kimmai.R

val Fragment.rl_cloud_top: View get() = requireView().findViewById(R.id.rl_cloud_top)
val Fragment.recycler_cloud: RecyclerView get() = requireView().findViewById(R.id.recycler_cloud)
val Fragment.tv_setting: View get() = requireView().findViewById(R.id.tv_setting)

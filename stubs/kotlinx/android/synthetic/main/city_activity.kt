// Stands in for what the removed kotlin-android-extensions compiler plugin generated for
// res/layout/city_activity.xml (read by com.weather.app.ui.CityWeatherFragment).
package kotlinx.android.synthetic.main.city_activity

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.app.widget.HourlyScrollView
import com.app.widget.HourlyWeatherChart
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import androidx.fragment.app.Fragment
import com.xy.weather.kimmai.R

/**
 * Each access calls requireView(), which throws IllegalStateException while the fragment has no
 * view (before onCreateView returns or after onDestroyView); the plugin's generated code gave null
 * then. Nothing is cached here either, unlike the plugin, which kept found views in a per-fragment
 * map cleared in onDestroyView.
 */
val Fragment.rl_top: View get() = requireView().findViewById(R.id.rl_top)
val Fragment.refreshLayout: SmartRefreshLayout get() = requireView().findViewById(R.id.refreshLayout)
val Fragment.nestedScrollView: NestedScrollView get() = requireView().findViewById(R.id.nestedScrollView)
val Fragment.ll_net_error: View get() = requireView().findViewById(R.id.ll_net_error)
val Fragment.iv_error: ImageView get() = requireView().findViewById(R.id.iv_error)
val Fragment.tv_net_error: TextView get() = requireView().findViewById(R.id.tv_net_error)
val Fragment.tv_try_again: TextView get() = requireView().findViewById(R.id.tv_try_again)
val Fragment.iv_weather_icon: ImageView get() = requireView().findViewById(R.id.iv_weather_icon)
val Fragment.iv_weather_icon1: ImageView get() = requireView().findViewById(R.id.iv_weather_icon1)
val Fragment.iv_today_weather: ImageView get() = requireView().findViewById(R.id.iv_today_weather)
val Fragment.iv_tomorrow_weather: ImageView get() = requireView().findViewById(R.id.iv_tomorrow_weather)
val Fragment.iv_three_weather: ImageView get() = requireView().findViewById(R.id.iv_three_weather)
val Fragment.tv_city_weather_tem: TextView get() = requireView().findViewById(R.id.tv_city_weather_tem)
val Fragment.tv_temp: TextView get() = requireView().findViewById(R.id.tv_temp)
val Fragment.tv_city_weather_text: TextView get() = requireView().findViewById(R.id.tv_city_weather_text)
val Fragment.tv_wind_level: TextView get() = requireView().findViewById(R.id.tv_wind_level)
val Fragment.tv_wind_dir: TextView get() = requireView().findViewById(R.id.tv_wind_dir)
val Fragment.tv_humidity: TextView get() = requireView().findViewById(R.id.tv_humidity)
val Fragment.tv_pressure: TextView get() = requireView().findViewById(R.id.tv_pressure)
val Fragment.tv_today_weather: TextView get() = requireView().findViewById(R.id.tv_today_weather)
val Fragment.tv_tomorrow_weather: TextView get() = requireView().findViewById(R.id.tv_tomorrow_weather)
val Fragment.tv_three_weather: TextView get() = requireView().findViewById(R.id.tv_three_weather)
val Fragment.tv_today_tem: TextView get() = requireView().findViewById(R.id.tv_today_tem)
val Fragment.tv_tomorrow_tem: TextView get() = requireView().findViewById(R.id.tv_tomorrow_tem)
val Fragment.tv_three_tem: TextView get() = requireView().findViewById(R.id.tv_three_tem)
val Fragment.tv_today_air: TextView get() = requireView().findViewById(R.id.tv_today_air)
val Fragment.tv_tomorrow_air: TextView get() = requireView().findViewById(R.id.tv_tomorrow_air)
val Fragment.tv_three_air: TextView get() = requireView().findViewById(R.id.tv_three_air)
val Fragment.tv_three_week: TextView get() = requireView().findViewById(R.id.tv_three_week)
val Fragment.tv_15day_title: TextView get() = requireView().findViewById(R.id.tv_15day_title)
val Fragment.tv_temp_jiang: TextView get() = requireView().findViewById(R.id.tv_temp_jiang)
val Fragment.tv_rain_jiang: TextView get() = requireView().findViewById(R.id.tv_rain_jiang)
val Fragment.tv_lunarDay: TextView get() = requireView().findViewById(R.id.tv_lunarDay)
val Fragment.tv_update_time: TextView get() = requireView().findViewById(R.id.tv_update_time)
val Fragment.tv_beian: TextView get() = requireView().findViewById(R.id.tv_beian)
val Fragment.ll_today_air: View get() = requireView().findViewById(R.id.ll_today_air)
val Fragment.ll_tomorrow_air: View get() = requireView().findViewById(R.id.ll_tomorrow_air)
val Fragment.ll_three_air: View get() = requireView().findViewById(R.id.ll_three_air)
val Fragment.rv15Day: RecyclerView get() = requireView().findViewById(R.id.rv15Day)
val Fragment.ly_indicator_container: ViewGroup get() = requireView().findViewById(R.id.ly_indicator_container)
val Fragment.indexHorizontalScrollView: HourlyScrollView get() = requireView().findViewById(R.id.indexHorizontalScrollView)
val Fragment.today24Hour: HourlyWeatherChart get() = requireView().findViewById(R.id.today24Hour)
val Fragment.rcv_live_index: RecyclerView get() = requireView().findViewById(R.id.rcv_live_index)
val Fragment.ll_lunarDay: View get() = requireView().findViewById(R.id.ll_lunarDay)
val Fragment.fl_a1: FrameLayout get() = requireView().findViewById(R.id.fl_a1)
val Fragment.fl_a2: FrameLayout get() = requireView().findViewById(R.id.fl_a2)
val Fragment.ll_bn: View get() = requireView().findViewById(R.id.ll_bn)

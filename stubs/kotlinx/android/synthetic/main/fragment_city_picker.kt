// Stands in for what the removed kotlin-android-extensions compiler plugin generated for
// res/layout/fragment_city_picker.xml (read by com.selnorio.eidnk.adapter.CityPickerFragment).
package kotlinx.android.synthetic.main.fragment_city_picker

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.Fragment
import com.xy.weather.kimmai.R

val Fragment.tvAddressInfo: TextView get() = requireView().findViewById(R.id.tvAddressInfo)
val Fragment.tvGoBackUpOneLevel: TextView get() = requireView().findViewById(R.id.tvGoBackUpOneLevel)
val Fragment.recyclerView: RecyclerView get() = requireView().findViewById(R.id.recyclerView)

/*
 * Shows one weather index item with a city name and a single day's forecast in a centred dialog.
 * The constructor only stores its arguments. onCreate inflates the layout and calls bindViews,
 * which fills the views. The forecast comes from the first dailyForecasts entry, with converted
 * temperatures, or from the second forecasts entry, used as given. When both are passed, forecasts
 * is written last and wins.
 */
package app.ui.dialog2

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.core.util.setupViewGroup
import com.weltetia.spxxmvtiw.IndexItem
import com.weltetia.spxxmvtiw.tzsfxv.DailyForecastResponse
import com.weltetia.spxxmvtiw.tzsfxv.ForecastDay
import com.xy.weather.kimmai.R

class WeatherDetailDialog : Dialog {
    private val activity: Activity
    private val cityName: String?
    private val weather: IndexItem?
    private val dailyForecasts: MutableList<DailyForecastResponse.DailyForecastsBean>?
    private val forecasts: MutableList<ForecastDay>?
    private var mTitle: TextView? = null
    private var mWeather: TextView? = null
    private var mTemp: TextView? = null
    private var mUpdate: TextView? = null
    private var mInfo: TextView? = null
    private var mIcon: ImageView? = null

    /**
     * Only activity and cityName are required; the other sources default to null and are read only
     * later, in bindViews.
     */
    constructor(activity: Activity,cityName:String? ,weather: IndexItem?=null,dailyForecasts:MutableList<DailyForecastResponse.DailyForecastsBean>?=null ,forecasts: MutableList<ForecastDay>?=null) :
            super(activity, R.style.theme_irregularDialog) {
        this.activity = activity
        this.cityName=cityName
        this.weather=weather
        this.dailyForecasts=dailyForecasts
        this.forecasts=forecasts
    }

    /**
     * Needs bindViews to have run first; before onCreate mWeather is null and the !! throws.
     */
    fun setWeatherText(text_: String?) {
        mWeather!!.text = text_
    }

    fun setTempText(text_: String?) {
        mTemp!!.text = text_
    }

    fun bindViews() {
        mTitle = findViewById(R.id.Tv_title)
        mWeather = findViewById<TextView>(R.id.Tv_d)
        mTemp = findViewById<TextView>(R.id.Tv_Temperature)
        mIcon = findViewById<ImageView>(R.id.Iv_icon)
        mUpdate = findViewById<TextView>(R.id.Tv_city)
        mInfo = findViewById<TextView>(R.id.Tv_info)
        findViewById<View>(R.id.IV_Close).setOnClickListener(DismissClickListener())
        mTitle!!.text = String.format("${weather?.name}："+"${weather?.status}")
        mIcon!!.setImageResource(weather?.resource ?: 0)
        mInfo!!.text=weather?.infro
        mUpdate!!.text=cityName
        if (dailyForecasts!=null){
            // A non-null dailyForecasts needs a first entry with day, temperature and both bounds
            // set, or the !! calls throw. Example: 50 and 68 become (50-32)/1.8 = 10 and
            // (68-32)/1.8 = 20, shown as 10～20°. toInt truncates toward zero, so 20 gives -6.
            setWeatherText(dailyForecasts!![0].day!!.iconPhrase!!)
            // temperatures arrive in Fahrenheit and are shown in Celsius
            setTempText((dailyForecasts!![0].temperature!!.minimum!!.value.minus(32)/(1.8)).toInt().toString()+"～"+ (dailyForecasts!![0].temperature!!.maximum!!.value.minus(32)/(1.8)).toInt().toString()+"°")
        }
        // Needs at least two entries because index 1 is read; tempNight is shown as the lower
        // bound and tempDay as the upper.
        if (forecasts!=null){
            setWeatherText(forecasts!![1].conditionDay!!)
            setTempText(forecasts!![1].tempNight.toString()+"～"+ forecasts!![1].tempDay!!+"°")
        }
        setupViewGroup(
            activity,
            findViewById<FrameLayout>(R.id.fl_container),
            1
        )
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_weather)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        window!!.attributes.gravity = Gravity.CENTER
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // bindViews must follow setContentView, since its lookups need the inflated layout.
        bindViews()
    }

    inner class DismissClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            // The listener is attached only to IV_Close, so this branch is the only one that ever
            // matches.
            when (view.id) {
                R.id.IV_Close -> dismiss()
            }
        }

    }

}

/*
 * Shows a progress dialog whose layout depends on the type given at construction. initViews reads
 * type once to show or hide the spinner, bar, counter, close icon, title and tip, and
 * updateProgress later writes counts into the bar and counter. Type 1 keeps only the spinner.
 * Types 2 and 3 add the bar and tip over a tinted background, and other values leave the views as
 * the layout sets them.
 */
package app.camera.ui

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import app.ui.dialog2.BaseDialog
import com.xy.weather.kimmai.R

class ConvertProgressDialog(private var tcontext: Context, private var type:Int = 0) : BaseDialog(tcontext){

    override fun getLayoutId(): Int = R.layout.dialog_convert_progress

    fun getType(): Int = type

    override fun initViews() {
        // The close icon dismisses the dialog, but types 1 to 3 hide it, so with those types this
        // handler is never reached through the icon.
        findViewById<ImageView>(R.id.iv_close).setOnClickListener(::dismissOnClick)
        if (type == 1) {
            findViewById<ProgressBar>(R.id.progressBar_cirle).visibility = View.VISIBLE
            findViewById<ProgressBar>(R.id.scan_progressbar).visibility = View.GONE
            findViewById<TextView>(R.id.tv_current_progress).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_close).visibility = View.GONE
        } else if (type == 2 || type == 3) {
            findViewById<ProgressBar>(R.id.progressBar_cirle).visibility = View.VISIBLE
            findViewById<ProgressBar>(R.id.scan_progressbar).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_current_progress).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_close).visibility = View.GONE
            findViewById<TextView>(R.id.tv_title).visibility = View.GONE
            findViewById<TextView>(R.id.tv_tip).visibility = View.VISIBLE
            // Type 3 differs from type 2 only in replacing the tip text.
            if (type == 3) {
                findViewById<TextView>(R.id.tv_tip).text="图片格式转化中.."
            }

            findViewById<LinearLayout>(R.id.ly_content).setBackgroundColor(tcontext.resources.getColor(R.color.color_convert_progress_bg))
        }
    }

    private fun dismissOnClick(view: View){
        dismiss()
    }

    /**
     * Writes both values into the bar and shows them as "progress/max" in the counter, so 3 and 10
     * give "3/10". Types 1 to 3 hide the counter, so for them only the bar, visible for 2 and 3,
     * shows the call.
     */
    fun updateProgress(progress:Int,max:Int){
       if (findViewById<ProgressBar>(R.id.scan_progressbar)!=null){
           findViewById<ProgressBar>(R.id.scan_progressbar).progress=progress
           findViewById<ProgressBar>(R.id.scan_progressbar).max=max
           findViewById<TextView>(R.id.tv_current_progress).text="$progress/$max"
       }
    }

    override fun createEnterAnimator(): Nothing? {
        return null
    }

    override fun createExitAnimator(): Nothing? {
        return null
    }

    override fun getWidthRatio(): Float =
        0.8f
}

/*
 * A small fixed-width dialog shows location progress: a loading animation with a cancel button,
 * then a success or failure state that closes itself. Callers move it between states with
 * showLocationState. The success and failure states start a one-shot timer that dismisses the
 * dialog after one second. Only one timer is kept in the shared timer field: each new one replaces
 * the last, and onDestroy cancels whatever is pending so no dismiss fires after the fragment is
 * gone.
 */
package com.selnorio.eidnk.dialog

import android.graphics.Color
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import app.common.util.DisplayUtils
import com.bumptech.glide.Glide
import com.xy.weather.kimmai.R
import java.util.Timer
import java.util.TimerTask

class LocationDialog : BaseDialogFragment() {
    /**
     * Holds the pending auto-dismiss timer, or null when none is scheduled.
     */
    private var timer: Timer? = null

    override fun getLayoutId() = R.layout.dialog_location

    override fun onViewCreated() {
        super.onViewCreated()

        Glide.with(this)
            .load(R.drawable.imgloading)
            .into(view!!.findViewById<ImageView>(R.id.imageView))

        // Cancel only closes the dialog and reports nothing back to the caller.
        view!!.findViewById<View>(R.id.tvCancel)!!.setOnClickListener { onCancelClick() }
    }

    private fun onCancelClick() {
        dismissAllowingStateLoss()
    }

    private fun startDismissTimer() {
        // Cancels an earlier timer first, so repeated success or failure calls leave one pending
        // dismiss, timed from the latest call.
        cancelTimer()
        timer = Timer()
        timer?.schedule(object : TimerTask() {
            override fun run() {
                // TimerTask runs on the timer's own thread, so the dismiss is posted to the view's
                // thread; if the view is already gone, nothing is posted.
                view?.post {
                    // A null fragmentManager means the fragment is no longer attached, and
                    // dismissing then is skipped.
                    if (fragmentManager != null) {
                        dismissAllowingStateLoss()
                    }
                }
                // Stops the timer thread after its one run; the field still points to it until
                // cancelTimer clears it.
                timer?.cancel()
            }
        }, 1000)
    }

    override fun onDestroy() {
        super.onDestroy()
        cancelTimer()
    }

    override fun onStart() {
        super.onStart()

        dialog?.window?.attributes?.let {
            it.height = WindowManager.LayoutParams.WRAP_CONTENT
            // Fixes the width at 182dp while the height follows the content; this runs on every
            // onStart, so it is reapplied after the dialog returns to the foreground.
            it.width = DisplayUtils.dp(182f)
            dialog?.window?.attributes = it
        }
    }

    private fun cancelTimer() {
        if (timer != null) {
            timer?.cancel()
            timer = null
        }
    }

    // state: 1 = locating, 2 = located, 3 = failed
    fun showLocationState(state: Int, address: String = "") {
        // Any state other than 1, 2 or 3 leaves the dialog unchanged. Every branch swallows
        // exceptions, so a call made before the view exists changes nothing and does not throw.
        when (state) {
            1 -> {
                try {
                    // Glide is only called while the host activity exists and is not destroyed.
                    if (activity != null && !activity!!.isDestroyed) {
                        Glide.with(this).load(R.drawable.imgloading).into(view!!.findViewById<ImageView>(R.id.imageView))
                    }
                    view?.findViewById<TextView>(R.id.tvLocation)?.text = "正在定位..."
                    view?.findViewById<TextView>(R.id.tvLocation)?.visibility = View.VISIBLE
                    view?.findViewById<TextView>(R.id.tvLocation)?.setTextColor(Color.BLACK)
                    view?.findViewById<TextView>(R.id.tvCancel)?.text = "取消"
                    // The cancel label is dimmed to 40% while locating and restored to full
                    // opacity in the other two states.
                    view?.findViewById<TextView>(R.id.tvCancel)?.setAlpha(0.4f)
                } catch (ignored: Exception) {
                }
            }
            2 -> try {
                if (activity != null && !activity!!.isDestroyed) {
                    Glide.with(this).load(R.drawable.imgfinish).into(view!!.findViewById<ImageView>(R.id.imageView))
                }
                // The address comes from the caller and defaults to an empty string, so the line
                // can be visible yet blank.
                view?.findViewById<TextView>(R.id.tvLocation)?.text = address
                view?.findViewById<TextView>(R.id.tvLocation)?.visibility = View.VISIBLE
                view?.findViewById<TextView>(R.id.tvLocation)?.setTextColor(Color.parseColor("#FF7407"))
                view?.findViewById<TextView>(R.id.tvCancel)?.text = "定位成功"
                view?.findViewById<TextView>(R.id.tvCancel)?.setAlpha(1f)
                startDismissTimer()
            } catch (ignored: Exception) {
            }
            3 -> {
                try {
                    Log.i("LocationUtils", Thread.currentThread().name)
                    if (activity != null && !activity!!.isDestroyed) {
                        Glide.with(activity!!).load(R.drawable.imgfail).into(view!!.findViewById<ImageView>(R.id.imageView))
                    }
                    // The location line is hidden on failure; state 1 or 2 makes it visible again.
                    view?.findViewById<TextView>(R.id.tvLocation)?.visibility = View.GONE
                    view?.findViewById<TextView>(R.id.tvCancel)?.text = "定位失败"
                    view?.findViewById<TextView>(R.id.tvCancel)?.setAlpha(1f)
                    startDismissTimer()
                } catch (ignored: Exception) {
                }
            }
        }
    }
}

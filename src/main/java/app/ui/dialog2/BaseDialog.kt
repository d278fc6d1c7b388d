/*
 * Base for dialogs built from a subclass layout id, with optional enter and exit animators and a
 * width set as a fraction of the screen. onCreate inflates the layout on a transparent, untitled
 * window that cannot be cancelled, then calls initViews. onAttachedToWindow sizes the window and
 * starts the enter animator. dismiss plays the exit animator and closes only through
 * dismissImmediately.
 */
package app.ui.dialog2

import android.animation.Animator
import android.animation.AnimatorSet
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import com.xy.weather.kimmai.R

abstract class BaseDialog(context: Context) : Dialog(context, R.style.BaseDialogStyle) {

    private val context: Context = context
    /**
     * Assigned in onCreate and read in onAttachedToWindow, so it must be set before the window is
     * attached; being lateinit, it throws if read earlier.
     */
    protected lateinit var displayMetrics: DisplayMetrics
    protected var dialogWidth = 0
    private var exitAnimator: AnimatorSet? = null
    private var enterAnimator: AnimatorSet? = null
    private var widthRatio = 1.0f

    abstract fun createEnterAnimator(): AnimatorSet?
    abstract fun initViews()
    abstract fun getLayoutId(): Int
    abstract fun createExitAnimator(): AnimatorSet?
    abstract fun getWidthRatio(): Float

    fun getDialogContext(): Context {
        return context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Ids of zero or below are rejected before any view work, so a subclass with no layout
        // fails on its first show.
        if (getLayoutId() <= 0) {
            throw RuntimeException("layout resId undefind")
        }
        // Must come before setContentView, because a window feature cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(getLayoutId())
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        displayMetrics = context.resources.displayMetrics
        initViews()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        widthRatio = getWidthRatio()
        // For example, a 1080 pixel wide screen with ratio 0.8 gives 864 pixels. A ratio of
        // exactly 0 makes the window wrap its content instead.
        dialogWidth = if (widthRatio == 0f) ViewGroup.LayoutParams.WRAP_CONTENT
        else (displayMetrics.widthPixels * widthRatio).toInt()
        val attributes: WindowManager.LayoutParams = window!!.attributes
        attributes.width = dialogWidth
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window!!.attributes = attributes
        // A new animator is built on every attach. If it is cancelled, the dialog closes without
        // running the exit animation.
        enterAnimator = createEnterAnimator()
        if (enterAnimator != null) {
            enterAnimator!!.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {
                    dismissImmediately()
                }

                override fun onAnimationRepeat(animation: Animator) {}
            })

            enterAnimator!!.start()
        }
    }

    override fun dismiss() {
        // The window stays visible until this animator ends or is cancelled; when the factory
        // returns null, the dialog closes at once.
        exitAnimator = createExitAnimator()
        if (exitAnimator != null) {
            exitAnimator!!.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    dismissImmediately()
                }
                override fun onAnimationCancel(animation: Animator) {
                    dismissImmediately()
                }

                override fun onAnimationRepeat(animation: Animator) {}
            })
            exitAnimator!!.start()
        } else {
            dismissImmediately()
        }
    }

    /**
     * Calls Dialog.dismiss directly and skips the exit animation; every close path in this class
     * ends here.
     */
    fun dismissImmediately() {
        super.dismiss()
    }
}

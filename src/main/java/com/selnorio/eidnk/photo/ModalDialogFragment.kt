package com.selnorio.eidnk.photo

import android.os.Bundle
import android.view.View

/**
 * Supplies fixed dialog settings for subclasses to override: layout and animation resources of 0,
 * not fullscreen, not cancelable, a width ratio of 1 and an empty initViews.
 */
open class ModalDialogFragment : BaseDialogFragment() {

    public override fun getLayoutRes(): Int {
        return 0
    }


    override fun initViews(view: View, savedInstanceState: Bundle?) {

    }

    override fun isFullscreen(): Boolean {
       return false
    }

    public override fun getAnimationRes(): Int {
        return 0
    }

    override fun isCancelable(): Boolean {
        return false
    }

    public override fun getWidthRatio(): Float {
        return 1f
    }

    override fun onDestroyView() {

        super.onDestroyView()
    }
}

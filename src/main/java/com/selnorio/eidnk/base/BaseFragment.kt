/*
 * Sets up fragments whose init runs on the first onResume after a view is created, not in
 * onCreateView. hasLoaded guards this: onResume sets it and calls lazyLoad, and onDestroyView
 * resets it and clears viewCache. As a result, a recreated view is set up again on its next
 * resume.
 */
package com.selnorio.eidnk.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

abstract class BaseFragment() : Fragment() {
    val viewCache:MutableMap<Int,View> = mutableMapOf()
    /**
     * True once lazyLoad has run for the current view.
     */
    var hasLoaded = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        hasLoaded = false
        clearViewCache()
    }

    override fun onResume() {
        super.onResume()
        // Later resumes of the same view skip setup, so initView and initListener run once per
        // view.
        if (!hasLoaded) {
            hasLoaded = true
            lazyLoad()
        }
    }

    open fun lazyLoad() {
        initView()
        initListener()
    }

    abstract fun getLayoutId(): Int
    abstract fun initView()
    abstract fun initListener()
    open fun clearViewCache(){
        viewCache.clear()
    }
}

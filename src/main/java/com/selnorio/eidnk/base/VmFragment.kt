/*
 * Adds a view model to the lazy fragment flow. On each first resume of a view, lazyLoad creates
 * viewModel and calls observeData before initView and initListener run.
 */
package com.selnorio.eidnk.base

import android.view.View
import com.core.mvvm.viewmodel.BaseViewModel

abstract class VmFragment<VM:BaseViewModel> : BaseFragment() {
    lateinit var viewModel:VM
    val vmViewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * Clears vmViewCache only; super is not called, so the parent viewCache keeps its entries.
     */
    override fun clearViewCache() {
        vmViewCache.clear()
    }

    /**
     * This runs again after each view recreation, so a new view model replaces the old one.
     */
    override fun lazyLoad() {
        viewModel = createViewModel()
        observeData()
        super.lazyLoad()
    }

    abstract fun observeData()

    abstract fun createViewModel(): VM

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

}

/*
 * Extends the activity setup so a view model exists before any view code runs. initPage creates
 * viewModel, registers observers, then runs the parent initView and initListener steps.
 */
package com.selnorio.eidnk.base

import android.os.Bundle
import android.view.View
import com.core.mvvm.viewmodel.BaseViewModel

abstract class VmActivity<VM : BaseViewModel>:BaseActivity(){
    lateinit var viewModel:VM

    init {
        // The view cache map is created but never kept
        LinkedHashMap<Int, View>()
    }

    abstract fun observeViewModel()

    abstract fun createViewModel():VM

    /**
     * viewModel is lateinit, so it must be assigned before super.initPage, where subclass initView
     * may read it.
     */
    override fun initPage(bundle: Bundle?) {
        viewModel = createViewModel()
        observeViewModel()
        super.initPage(bundle)
    }
}

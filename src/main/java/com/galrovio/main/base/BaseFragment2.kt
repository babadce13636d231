/*
 * Adds a view model to the base fragment: the subclass supplies the model and its observers.
 */
package com.galrovio.main.base

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel
import com.ixdevel.tpatcb.eispduem.BaseFragment

abstract class BaseFragment2<VM : ViewModel> : BaseFragment() {

    lateinit var mViewModel: VM

    abstract fun initVM(): VM

    abstract fun startObserve()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Set and observed before super, because super runs initView and initData, which may use
        // mViewModel.
        mViewModel = initVM()
        startObserve()
        super.onViewCreated(view, savedInstanceState)
    }
}

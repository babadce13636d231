/*
 * Activity template: each screen registers with PlateInsideActivityUtil on create and unregisters
 * on destroy, so popAllActivity can finish every live screen. In between, it sets the subclass's
 * layout, then runs initView and then initData.
 */
package com.solvivel.core.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.androidx.utils.PlateInsideActivityUtil

abstract class BaseActivity : AppCompatActivity() {

    abstract fun setLayoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PlateInsideActivityUtil.getInstance().addActivity(this)
        // The layout must be set before initView so that its findViewById calls find views.
        setContentView(setLayoutId())
        initView(savedInstanceState)
        initData()
    }

    override fun onDestroy() {
        PlateInsideActivityUtil.getInstance().removeActivity(this)
        super.onDestroy()
    }
}

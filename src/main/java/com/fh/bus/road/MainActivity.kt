/*
 * The launcher holds two fragments in one container and switches tabs with show and hide, not
 * replace, so each fragment keeps its views and state. showTab keeps the tab views' selected state
 * in step with the visible fragment. On start, until the agreement flag is stored, a dialog that
 * can't be cancelled asks for consent: agreeing stores the flag, declining finishes the activity.
 */
package com.fh.bus.road

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.common.ext.AgreementStore
import com.common.ext.click
import com.galrovio.main.home.HomeBusFragment
import com.ixdevel.tpatcb.fkep.InsuranceClaimFragment
import com.solvivel.core.base.BaseActivity

/** Launcher: the home tab and the car-insurance guide tab, behind the agreement prompt. */
class MainActivity : BaseActivity() {

    /**
     * Kept as fields so that the tab clicks show and hide the same instances that initView added.
     */
    private val home = HomeBusFragment()
    private val guide = InsuranceClaimFragment()

    override fun setLayoutId(): Int = R.layout.activity_main

    override fun initView(savedInstanceState: Bundle?) {
        // Both fragments are added and committed synchronously, so home is showing and guide is
        // hidden before any tab click can run.
        supportFragmentManager.beginTransaction()
            .add(R.id.main_content, home)
            .add(R.id.main_content, guide)
            .hide(guide)
            .commitNow()
        findViewById<View>(R.id.main_tab_home).isSelected = true
        findViewById<View>(R.id.main_tab_home).click { showTab(home, guide, R.id.main_tab_home) }
        findViewById<View>(R.id.main_tab_guide).click { showTab(guide, home, R.id.main_tab_guide) }
    }

    private fun showTab(show: Fragment, hide: Fragment, tabId: Int) {
        supportFragmentManager.beginTransaction().show(show).hide(hide).commit()
        // Only the tab whose id was passed ends up selected; the other is cleared.
        findViewById<View>(R.id.main_tab_home).isSelected = tabId == R.id.main_tab_home
        findViewById<View>(R.id.main_tab_guide).isSelected = tabId == R.id.main_tab_guide
    }

    /**
     * BaseActivity calls this after initView, so the tabs already exist behind the dialog; once
     * the flag is true no prompt appears.
     */
    override fun initData() {
        if (AgreementStore.getAgreement()) return
        AlertDialog.Builder(this)
            .setTitle("用户协议与隐私政策")
            .setMessage("请阅读并同意《用户协议》和《隐私协议》后使用本应用。")
            .setCancelable(false)
            .setPositiveButton("同意") { _, _ -> AgreementStore.saveAgreement(true) }
            .setNegativeButton("不同意") { _, _ -> finish() }
            .show()
    }
}

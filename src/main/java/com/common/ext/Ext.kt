/*
 * Small shared helpers: an agreement flag kept in preferences under the key "agreement" and false
 * until saved, a click-listener shorthand, and activity calls passed straight to com.ads.manager.
 */
package com.common.ext

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.common.util.PrefsUtil

object AgreementStore {
    fun saveAgreement(agreed: Boolean) = PrefsUtil.set("agreement", agreed)

    fun getAgreement(): Boolean = PrefsUtil.getBoolean("agreement")
}

fun View.click(block: () -> Unit) = setOnClickListener { block() }

fun Activity.loadInter(block: () -> Unit) = com.ads.manager.loadInter(this, block)

fun Activity.loadNative(container: ViewGroup) = com.ads.manager.loadNative(this, container)

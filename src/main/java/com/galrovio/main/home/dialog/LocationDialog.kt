/*
 * A dialog fragment whose two buttons only report the choice to a listener and do nothing else.
 */
package com.galrovio.main.home.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/** Offers the system location settings while GPS is off. */
class LocationDialog : DialogFragment() {

    interface OnLocationDialogClickListener {
        fun onLocationDialogConfirm()

        fun onLocationDialogCancel()
    }

    /**
     * Kept only in this field: a fragment the system recreates starts with it null, and the
     * buttons then call nothing.
     */
    private var listener: OnLocationDialogClickListener? = null

    /**
     * Must be set before a button is tapped, or that choice is not reported.
     */
    fun setOnLocationDialogClickListener(listener: OnLocationDialogClickListener) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
        .setTitle("定位服务未开启")
        .setMessage("请在系统设置中开启定位服务，以便查找附近的公交站。")
        .setPositiveButton("去开启") { _, _ -> listener?.onLocationDialogConfirm() }
        .setNegativeButton("取消") { _, _ -> listener?.onLocationDialogCancel() }
        .create()
}

/*
 * Shows only a ProgressBar that the user can't dismiss; the code that shows it must dismiss it.
 */
package com.widget.loading

import android.app.Activity
import android.app.Dialog
import android.widget.ProgressBar

class LoadingDialog(activity: Activity) : Dialog(activity) {
    init {
        setContentView(ProgressBar(activity))
        setCancelable(false)
    }
}

package com.widget.dialog

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri

/** Unregister confirmation: step 0 is the first question, step 1 the last one. */
class UnregisterDialog(activity: Activity, step: Int) : AlertDialog(activity) {

    interface OnClickListen {
        fun onClickAgree()
    }

    var surekListen: OnClickListen? = null

    init {
        setTitle("注销账号")
        setMessage(
            if (step == 0) "注销后，您在本应用中的收藏、定位等本地数据将被清除，是否继续？"
            else "注销后无法恢复，确定要注销账号吗？"
        )
        setButton(BUTTON_POSITIVE, "同意") { _, _ -> surekListen?.onClickAgree() }
        setButton(BUTTON_NEGATIVE, "取消") { _, _ -> }
    }
}

/** Withdraws the agreement to the user and privacy agreements. */
class DeleteAccountDialog(activity: Activity) : AlertDialog(activity) {

    interface OnClickListen {
        fun onClickSure()
    }

    var sureListen: OnClickListen? = null

    init {
        setTitle("撤销协议")
        setMessage("撤销后将清除本地数据并退出应用，是否确定撤销对用户协议和隐私协议的同意？")
        setButton(BUTTON_POSITIVE, "确定") { _, _ -> sureListen?.onClickSure() }
        setButton(BUTTON_NEGATIVE, "取消") { _, _ -> }
    }
}

/** A newer version: its notes and the download; a must-update dialog cannot be put away. */
class UpdateDialog(activity: Activity, versionId: String, versionBody: String, downloadUrl: String, mustUpdate: Boolean) :
    AlertDialog(activity) {

    init {
        setTitle("发现新版本 $versionId")
        setMessage(versionBody)
        setButton(BUTTON_POSITIVE, "立即更新") { _, _ ->
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)))
        }
        if (!mustUpdate) setButton(BUTTON_NEGATIVE, "取消") { _, _ -> }
        setCancelable(!mustUpdate)
    }
}

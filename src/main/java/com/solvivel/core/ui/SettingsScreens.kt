/*
 * The about, account and feedback screens. The first two show fixed rows through the shared list
 * screen. Feedback checks the text, sends it through a fresh ApiClient on a coroutine, and closes
 * only after the call returns.
 */
package com.solvivel.core.ui

import android.os.Bundle
import android.provider.Settings
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.common.util.AppInfoUtil
import com.common.util.DeviceUtil
import com.common.util.ToastUtil
import com.fh.bus.road.R
import com.network.api.ApiClient
import com.solvivel.core.base.BaseActivity
import com.solvivel.core.base.BaseListActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AboutActivity : BaseListActivity() {
    /**
     * Two rows: the app name and the installed version name, which is "" when the package has
     * none.
     */
    override fun initData() =
        showList("关于我们", listOf(getString(R.string.app_name), "当前版本：${AppInfoUtil.getAppVersionName()}"))
}

/** What the device holds of the user's account. */
class AccountInfoActivity : BaseListActivity() {
    override fun initData() = showList(
        "账号信息", listOf(
            "设备ID：${Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)}",
            "设备厂商：${DeviceUtil.getManufacturer()}"
        )
    )
}

/** Sends the user's text to the app's server. */
class FeedbackActivity : BaseActivity() {

    override fun setLayoutId(): Int = R.layout.activity_feedback

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.title_text).text = "意见反馈"
        findViewById<TextView>(R.id.title_back).setOnClickListener { finish() }
    }

    override fun initData() {
        findViewById<Button>(R.id.feedback_send).setOnClickListener {
            // Trimmed first, so text made only of whitespace counts as empty and is not sent.
            val text = findViewById<EditText>(R.id.feedback_text).text.toString().trim()
            if (text.isEmpty()) {
                ToastUtil.showShort("请输入反馈内容")
                return@setOnClickListener
            }
            // The scope runs on the main thread; Retrofit's suspend call does its network work
            // elsewhere, so the toasts and finish can run here directly.
            CoroutineScope(Dispatchers.Main).launch {
                try {
                    // The answer is not inspected: any reply counts as success, and only an
                    // exception, such as a network failure or an HTTP error status, takes the
                    // failure branch.
                    ApiClient(3).service.feedback(mapOf("content" to text))
                    ToastUtil.showShort("感谢您的反馈")
                    // Reached only after success, so on failure the screen stays open with the
                    // text kept for a retry.
                    finish()
                } catch (e: Exception) {
                    ToastUtil.showShort("提交失败，请稍后重试")
                }
            }
        }
    }
}

/*
 * Builds the settings screen, wiring each row to an action, and most actions run only after
 * loadInter calls back. The update check runs as a main-thread coroutine that asks a config
 * service for version info and, if the remote version is newer, shows an UpdateDialog. Otherwise
 * it shows a toast. Deregistration takes two UnregisterDialog confirmations, and account deletion
 * takes one DeleteAccountDialog confirmation. Either way, mResetAndExitTask is posted on mHandler
 * to clear local state and close every activity three seconds later. onDestroy cancels pending
 * posts, the update job and the EventBus registration, so leaving the screen before the delay
 * stops the reset.
 */
package com.solvivel.core.ui

import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.fh.bus.road.R
import com.widget.dialog.UnregisterDialog
import com.widget.dialog.DeleteAccountDialog
import com.widget.dialog.UpdateDialog
import com.store.settings.SettingsStore
import com.androidx.basis.BasisTask
import com.androidx.utils.PlateInsideActivityUtil
import com.google.gson.Gson
import com.common.ext.AgreementStore
import com.common.ext.click
import com.common.ext.loadInter
import com.common.ext.loadNative
import com.common.util.PrefsUtil
import com.common.util.ToastUtil
import com.common.util.ChannelUtil
import com.common.util.ClickUtils
import com.common.util.LayoutUtil
import com.common.util.DeviceUtil
import com.common.util.AppInfoUtil
import com.common.util.VersionUtil
import com.network.api.ApiClient
import com.model.bean.MessageEvent
import com.model.bean.ConfigRequest
import com.model.bean.VersionInfo
import com.solvivel.core.base.BaseActivity
import com.solvivel.core.web.WebHelper
import com.umeng.analytics.MobclickAgent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

/**
 * Screen lifecycle: initView wires the rows, initData wires the back button and the footer link,
 * and onResume loads a native view once per creation.
 */
class SettingsActivity : BaseActivity() {

    /**
     * BaseActivity inflates this layout for the screen.
     */
    override fun setLayoutId(): Int {
        return R.layout.spkrjo_vbomv_sejo
    }

    /**
     * Second-step confirmation, built with type 1 and created lazily in showUnRegistAccoutTwo. The
     * first step uses type 0.
     */
    private var unRegistAccountDialogTwo: UnregisterDialog? = null


    private var versionDialog: UpdateDialog? = null
    private var updateCheckJob: Job? = null
    private var manufacturer: String? = null
    private var deleteUserDialog: DeleteAccountDialog? = null
    private var unRegistAccountDialog: UnregisterDialog? = null

    /**
     * This is bound to the main looper, so mResetAndExitTask runs on the UI thread.
     */
    val mHandler = Handler(Looper.getMainLooper())


    /**
     * Every listener is attached here, so rows do nothing until this has run.
     */
    override fun initView(savedInstanceState: Bundle?) {
        // Setting isFirstMine to true makes the next onResume load the native view once and then
        // clear the flag.
        PrefsUtil.set("isFirstMine", true)
        PrefsUtil.set("isFirst", true)

        // Registered here and unregistered in onDestroy. Without that pairing, EventBus would keep
        // a reference to a destroyed activity.
        EventBus.getDefault().register(this)

        manufacturer = DeviceUtil.getManufacturer()

        LayoutUtil.setPaddingSmart(
            this,
            findViewById<RelativeLayout>(R.id.exwof_dsllij_dvin_kmolx)
        )

        //根据任务结果决定是否显示该入口
        if (BasisTask.exeTaskEventResultBoolen(null, 5))
            // The about row is visible only when task 5 returns true. Otherwise it is removed from
            // layout with GONE.
            findViewById<RelativeLayout>(R.id.ytct_wsfm_adavk).visibility = View.VISIBLE
        else findViewById<RelativeLayout>(R.id.ytct_wsfm_adavk).visibility = View.GONE

        //推送开关
        findViewById<ImageButton>(R.id.wvsuh_xavmex_drrc).isSelected =
            SettingsStore.getInstance().push

        // The button's selected state and the stored push flag are kept equal by flipping one and
        // copying it into the other. The loadInter callback is empty, so the toggle does not wait
        // for it.
        findViewById<ImageButton>(R.id.wvsuh_xavmex_drrc).click {
            this@SettingsActivity.loadInter {}
            findViewById<ImageButton>(R.id.wvsuh_xavmex_drrc).isSelected =
                !findViewById<ImageButton>(R.id.wvsuh_xavmex_drrc).isSelected
            SettingsStore.getInstance().push =
                findViewById<ImageButton>(R.id.wvsuh_xavmex_drrc).isSelected
        }

        //隐私协议
        ClickUtils.doubleClick(findViewById<RelativeLayout>(R.id.jazro_qexj_ivpxryv_wznsb), object : ClickUtils.OnEvent {
            // The analytics event is sent before loadInter, so it is counted even if the page is
            // never opened.
            override fun onEventClick() {
                MobclickAgent.onEvent(this@SettingsActivity, "ysxy")
                this@SettingsActivity.loadInter {
                    WebHelper.showWeb1(
                        this@SettingsActivity,
                        "privacy_agreement",
                        "隐私协议"
                    )
                }
            }
        })

        ClickUtils.doubleClick(findViewById<RelativeLayout>(R.id.hlo_fjupo_gqnmm), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                this@SettingsActivity.loadInter {
                    startActivity<AccountInfoActivity>()
                }
            }
        })
        //关于
        ClickUtils.doubleClick(findViewById<RelativeLayout>(R.id.ytct_wsfm_adavk), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                this@SettingsActivity.loadInter {
                    startActivity<AboutActivity>()
                }
            }
        })


        //检查更新
        ClickUtils.doubleClick(findViewById<RelativeLayout>(R.id.lbo_rhyat_imyl_jqubkjf), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                this@SettingsActivity.loadInter {
                    // The request is built fresh on each tap from a fixed source, the current
                    // channel and a fixed config key.
                    val request =
                        ConfigRequest()
                    request.appSource = "llgj"
                    request.channelName = ChannelUtil.getChannel(this@SettingsActivity)
                    request.configKey = "version_message_info"
                    // The job is on the main dispatcher, so the dialog and toasts can be shown
                    // directly. It is kept in updateCheckJob so onDestroy can cancel it.
                    updateCheckJob = CoroutineScope(Dispatchers.Main).launch {
                        try {
                            // Any network or parsing exception thrown inside the try falls to the
                            // failure toast rather than the "latest version" toast.
                            val response = ApiClient(2).service.getUpdate(request)
                            val data = response.data

                            // Every path except a newer version or an exception, including bad
                            // codes, empty config and other statuses, ends in the same "already
                            // latest" toast.
                            if (response.code == 200 && data != null && !data.configValue.isNullOrEmpty()) {
                                // Malformed JSON makes Gson throw, which also ends in the failure
                                // toast.
                                val configInfo = Gson().fromJson(
                                    data.configValue,
                                    VersionInfo::class.java
                                )
                                if (data.status == 1) {
                                    // These two early returns end the job with no dialog and no
                                    // toast.
                                    if (configInfo == null) return@launch
                                    if (configInfo.versionId == null) return@launch
                                    // Compares the installed version name with the remote
                                    // versionId, for example 1.2.0 against 1.3.0 gives true.
                                    val isUpdata = VersionUtil.isUpdata(
                                        AppInfoUtil.getAppVersionName(),
                                        configInfo.versionId!!
                                    )
                                    if (isUpdata) {
                                        // A new dialog is made on every newer-version result. A
                                        // null body, URL or mustUpdate value throws here and ends
                                        // in the failure toast.
                                        versionDialog = UpdateDialog(
                                            this@SettingsActivity,
                                            configInfo.versionId!!,
                                            configInfo.versionBody!!,
                                            configInfo.downloadUrl!!,
                                            configInfo.mustUpdate!!
                                        )
                                        versionDialog!!.show()
                                    } else {
                                        ToastUtil.showShort("您已是最新版本")
                                    }
                                } else {
                                    ToastUtil.showShort("您已是最新版本")
                                }
                            } else {
                                ToastUtil.showShort("您已是最新版本")
                            }
                        } catch (e: Exception) {
                            ToastUtil.showShort("检查更新失败，请稍后再试！")
                        }
                    }
                }
            }
        })
        ClickUtils.doubleClick(findViewById<RelativeLayout>(R.id.qrk_ewquab_xkviv_tiir), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                this@SettingsActivity.loadInter {
                    startActivity<FeedbackActivity>()
                }
            }
        })
        //用户协议
        ClickUtils.doubleClick(findViewById<RelativeLayout>(R.id.ubrwd_gdkzx_zdunaj_ryiwi), object : ClickUtils.OnEvent {
            // This registration passes an extra argument 1 to doubleClick, which the other rows do
            // not.
            override fun onEventClick() {
                MobclickAgent.onEvent(this@SettingsActivity, "yhxy")
                this@SettingsActivity.loadInter {
                    WebHelper.showWeb1(
                        this@SettingsActivity,
                        "user_agreement",
                        "用户协议"
                    )
                }
            }
        }, 1)
        ClickUtils.doubleClick(findViewById<RelativeLayout>(R.id.cfu_vwjo_ealwri), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                this@SettingsActivity.loadInter {
                    WebHelper.showWeb1(
                        this@SettingsActivity,
                        "sdk_list_agreement",
                        "第三方SDK列表"
                    )
                }
            }
        })
        ClickUtils.doubleClick(findViewById<RelativeLayout>(R.id.juypj_ryjlies_uqfovqb_pipzd), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                this@SettingsActivity.loadInter {
                    WebHelper.showWeb1(
                        this@SettingsActivity,
                        "detailed_list_agreement",
                        "收集个人信息明示清单"
                    )
                }
            }
        })

        //注销账号
        val channelName = ChannelUtil.getChannel(this)
        // For channels starting with this prefix the row is hidden, though its click handler is
        // still registered below.
        if (channelName.startsWith("vivo")) {
            findViewById<RelativeLayout>(R.id.bhff_zueio_josh_bqpygqy).visibility = View.GONE
        }
        ClickUtils.doubleClick(findViewById<RelativeLayout>(R.id.bhff_zueio_josh_bqpygqy), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                this@SettingsActivity.loadInter {
                    // The dialog is reused across taps, but its listener is reassigned each time,
                    // so only the latest listener is active.
                    if (unRegistAccountDialog == null) {
                        unRegistAccountDialog = UnregisterDialog(this@SettingsActivity, 0)
                    }
                    unRegistAccountDialog!!.surekListen = object : UnregisterDialog.OnClickListen {

                        override fun onClickAgree() {
                            // Agreeing here opens the second confirmation instead of exiting
                            // directly.
                            showUnRegistAccoutTwo()
                        }
                    }
                    unRegistAccountDialog!!.show()
                }
            }
        })

        //用户注销
        ClickUtils.doubleClick(findViewById<RelativeLayout>(R.id.rsyr_zyxr_lodw), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                this@SettingsActivity.loadInter {
                    // The dialog is created once and reused, the same way as the deregistration
                    // dialog.
                    if (deleteUserDialog == null) {
                        deleteUserDialog =
                            DeleteAccountDialog(this@SettingsActivity)
                    }
                    deleteUserDialog!!.sureListen = object : DeleteAccountDialog.OnClickListen {

                        override fun onClickSure() {
                            Toast.makeText(this@SettingsActivity, "已撤销协议，3s后将自动退出应用", Toast.LENGTH_SHORT)
                                .show()
                            // The reset runs 3000 ms after the tap, for example a tap at t = 0
                            // exits at t = 3 s. Destroying the activity earlier removes the post.
                            mHandler.postDelayed(mResetAndExitTask, 3000)
                        }
                    }
                    deleteUserDialog!!.show()
                }
            }
        })

    }

    /**
     * The second step of deregistration, reached only from the first dialog's agree callback.
     */
    fun showUnRegistAccoutTwo() {
        if (unRegistAccountDialogTwo == null) {
            unRegistAccountDialogTwo = UnregisterDialog(this, 1)
        }
        unRegistAccountDialogTwo!!.surekListen = object : UnregisterDialog.OnClickListen {
            override fun onClickAgree() {
                Toast.makeText(this@SettingsActivity, "已注销，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
                // The same delayed reset as account deletion. If both flows post it, the first run
                // removes the other post.
                mHandler.postDelayed(mResetAndExitTask, 3000)
            }
        }
        unRegistAccountDialogTwo!!.show()
    }

    /**
     * The back icon finishes only this activity, while mResetAndExitTask closes all of them.
     */
    override fun initData() {
        findViewById<ImageView>(R.id.ayc_pygccvp_zuzna_wakd).setOnClickListener {
            finish()
        }

        // Assigning the whole flags value replaces any paint flags the TextView already had with
        // underline alone.
        findViewById<TextView>(R.id.cxfx_cpaa_knmrumz_ilaon).paint.flags =
            Paint.UNDERLINE_TEXT_FLAG
        ClickUtils.doubleClick(findViewById<TextView>(R.id.cxfx_cpaa_knmrumz_ilaon), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                // Unlike the agreement rows, this opens a full address with an extra argument 1
                // and skips loadInter.
                WebHelper.showWeb1(
                    this@SettingsActivity,
                    "https://beian.miit.gov.cn/#/Integrated/recordQuery",
                    "备案",
                    1
                )
            }
        })
    }

    // 清除本地状态并关闭所有页面
    val mResetAndExitTask = Runnable {
        // Pending callbacks are cleared first, so a second posted copy of this task never runs
        // after the activities are gone.
        mHandler.removeCallbacksAndMessages(null)
        // Permission time, city manager data and agreement acceptance are reset before the
        // activities are closed, so the next launch starts from these cleared values.
        PrefsUtil.setLong("permission", 0L)
        PrefsUtil.set("city_manager", "")
        AgreementStore.saveAgreement(false)
        // Closes every activity in the util's stack, including this one, which triggers onDestroy.
        PlateInsideActivityUtil.getInstance().popAllActivity()
    }

    /**
     * Cancelling the job stops an in-flight update check from showing a dialog on a destroyed
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        mHandler.removeCallbacksAndMessages(null)
        EventBus.getDefault().unregister(this)
        updateCheckJob?.cancel()
    }

    override fun onResume() {
        super.onResume()
        // Reading and clearing the flag means later resumes of this instance skip the native load.
        if (PrefsUtil.getBoolean("isFirstMine")) {
            PrefsUtil.set("isFirstMine", false)
            this@SettingsActivity.loadNative(findViewById<FrameLayout>(R.id.xbruf_vrec_lqawpsr))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MessageEvent) {
    }


}

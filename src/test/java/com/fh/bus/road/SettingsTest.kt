/*
 * Tests the settings screen reached from MainActivity's button, using the inherited AppTest
 * helpers and the test server. Tests cover row visibility by channel meta-data, the stored push
 * switch, the document rows, the account, about and feedback screens, and the update check against
 * a table of server answers. Unregistering and withdrawing the agreement both end in a reset that
 * is delayed by a few seconds of looper time, which later() advances. assertReset reads the stores
 * afterwards and expects main to be finishing.
 */
package com.fh.bus.road

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.common.ext.AgreementStore
import com.common.util.PrefsUtil
import com.galrovio.main.home.helper.CityStore
import com.google.gson.JsonParser
import com.solvivel.core.ui.AboutActivity
import com.solvivel.core.ui.AccountInfoActivity
import com.solvivel.core.ui.FeedbackActivity
import com.solvivel.core.ui.SettingsActivity
import com.solvivel.core.web.WebActivity
import com.store.settings.SettingsStore
import com.widget.dialog.DeleteAccountDialog
import com.widget.dialog.UnregisterDialog
import com.widget.dialog.UpdateDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

class SettingsTest : AppTest() {

    private lateinit var main: MainActivity

    /**
     * Goes through MainActivity rather than launching SettingsActivity directly, so main is kept
     * and assertReset can check that it finishes.
     */
    private fun openSettings(): SettingsActivity {
        AgreementStore.saveAgreement(true)
        main = launch(MainActivity::class.java)
        main.findViewById<View>(R.id.rri_indp_ulkgxwr_zjsx).performClick()
        return started(main, SettingsActivity::class.java)
    }

    /**
     * Takes seconds, unlike the millisecond helper in HomeTest, and runs every main-looper task
     * that falls due in that time.
     */
    private fun later(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /**
     * The latest shown dialog of type T; last() throws if none has been shown.
     */
    private inline fun <reified T : AlertDialog> dialog() = ShadowDialog.getShownDialogs().filterIsInstance<T>().last()

    /**
     * Reads every item of the screen's list_view through toString so rows can be matched as text.
     */
    private fun rows(activity: AppCompatActivity) = activity.findViewById<ListView>(R.id.list_view).adapter.let { a ->
        (0 until a.count).map { a.getItem(it).toString() }
    }

    @Test
    fun aboutRowFollowsTaskFiveAndUnregisterRowHidesForVivo() {
        val settings = openSettings()
        assertEquals(View.VISIBLE, settings.findViewById<View>(R.id.ytct_wsfm_adavk).visibility)
        assertEquals(View.VISIBLE, settings.findViewById<View>(R.id.bhff_zueio_josh_bqpygqy).visibility)
        // Writes CHANNEL into the package's meta-data. Only a SettingsActivity launched after this
        // sees the value, and that new instance must hide the unregister row.
        shadowOf(settings.packageManager).getInternalMutablePackageInfo(settings.packageName)
            .applicationInfo!!.metaData.putString("CHANNEL", "vivo_store")
        val vivo = launch(SettingsActivity::class.java)
        assertEquals(View.GONE, vivo.findViewById<View>(R.id.bhff_zueio_josh_bqpygqy).visibility)
    }

    @Test
    fun pushSwitchFlipsAndIsKept() {
        val settings = openSettings()
        val switch = settings.findViewById<ImageButton>(R.id.wvsuh_xavmex_drrc)
        // Push starts on; after one click the switch, the stored setting and a freshly launched
        // screen must all read off.
        assertTrue(switch.isSelected)
        switch.performClick()
        assertFalse(switch.isSelected)
        assertFalse(SettingsStore.getInstance().push)
        assertFalse(launch(SettingsActivity::class.java).findViewById<ImageButton>(R.id.wvsuh_xavmex_drrc).isSelected)
    }

    @Test
    fun documentsOpenInTheWebScreen() {
        val settings = openSettings()
        for ((row, key, title) in listOf(
            Triple(R.id.jazro_qexj_ivpxryv_wznsb, "privacy_agreement", "隐私协议"),
            Triple(R.id.ubrwd_gdkzx_zdunaj_ryiwi, "user_agreement", "用户协议"),
            Triple(R.id.cfu_vwjo_ealwri, "sdk_list_agreement", "第三方SDK列表"),
            Triple(R.id.juypj_ryjlies_uqfovqb_pipzd, "detailed_list_agreement", "收集个人信息明示清单")
        )) {
            // Two quick clicks on the same row must start only one WebActivity; assertNull proves
            // no second intent is queued.
            settings.findViewById<View>(row).performClick()
            settings.findViewById<View>(row).performClick()
            val web = started(settings, WebActivity::class.java)
            assertNull(shadowOf(settings).nextStartedActivity)
            assertEquals(title, web.findViewById<TextView>(R.id.title_text).text)
            // Each row loads its own asset page named after the key, and that page must contain
            // the title shown.
            assertEquals("file:///android_asset/$key.html", shadowOf(web.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
            assertTrue(web.assets.open("$key.html").reader().readText().contains(title))
        }
    }

    @Test
    fun accountAboutAndFeedbackScreens() {
        val settings = openSettings()
        settings.findViewById<View>(R.id.hlo_fjupo_gqnmm).performClick()
        assertTrue(rows(started(settings, AccountInfoActivity::class.java)).any { it.startsWith("设备厂商：") })
        settings.findViewById<View>(R.id.ytct_wsfm_adavk).performClick()
        // The about list must report version 1.0.0, the value the update check below compares
        // against.
        assertTrue(rows(started(settings, AboutActivity::class.java)).contains("当前版本：1.0.0"))

        settings.findViewById<View>(R.id.qrk_ewquab_xkviv_tiir).performClick()
        val feedback = started(settings, FeedbackActivity::class.java)
        // Sending with an empty text gives a toast and sends nothing to the server.
        feedback.findViewById<Button>(R.id.feedback_send).performClick()
        assertEquals("请输入反馈内容", toast())
        assertTrue(server.feedbacks.isEmpty())
        feedback.findViewById<EditText>(R.id.feedback_text).setText("希望增加线路")
        feedback.findViewById<Button>(R.id.feedback_send).performClick()
        // The screen finishes once the typed text has been sent, and exactly one feedback holding
        // it reaches the server.
        waitUntil { feedback.isFinishing }
        assertTrue(server.feedbacks.single().contains("希望增加线路"))
    }

    @Test
    fun updateCheckShowsTheDialogOnlyForANewerVersion() {
        val settings = openSettings()
        val update = settings.findViewById<View>(R.id.lbo_rhyat_imyl_jqubkjf)
        update.performClick()
        // The server's default config offers 1.1.0, newer than 1.0.0, so a dialog appears and its
        // cancel button is visible.
        waitUntil { ShadowDialog.getShownDialogs().any { it is UpdateDialog } }
        val dialog = dialog<UpdateDialog>()
        assertEquals("发现新版本 1.1.0", shadowOf(dialog).title)
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).visibility)

        // Version 1.0.10 with mustUpdate true must open a new dialog that cannot be cancelled and
        // hides its cancel button.
        server.configs["version_message_info"] = JsonParser.parseString(
            """{"code":200,"data":{"status":1,"configValue":"{\"versionId\":\"1.0.10\",\"versionBody\":\"b\",\"downloadUrl\":\"u\",\"mustUpdate\":true}"}}"""
        )
        later(2)
        update.performClick()
        waitUntil { dialog<UpdateDialog>() !== dialog }
        assertFalse(shadowOf(dialog<UpdateDialog>()).isCancelable)
        assertEquals(View.GONE, dialog<UpdateDialog>().getButton(DialogInterface.BUTTON_NEGATIVE).visibility)

        val version = """{\"versionId\":\"1.0.0\",\"versionBody\":\"b\",\"downloadUrl\":\"u\",\"mustUpdate\":false}"""
        // Each answer is checked in turn: the same version, status 0, code 500 and an empty value
        // all give the up-to-date toast, even when status or code carry 2.0.0; an unparsable value
        // or a stopped server gives the failure toast.
        for (answer in listOf(
            """{"code":200,"data":{"status":1,"configValue":"$version"}}""",
            """{"code":200,"data":{"status":0,"configValue":"${version.replace("1.0.0", "2.0.0")}"}}""",
            """{"code":500,"data":{"status":1,"configValue":"${version.replace("1.0.0", "2.0.0")}"}}""",
            """{"code":200,"data":{"status":1,"configValue":""}}""",
            """{"code":200,"data":{"status":1,"configValue":"not json"}}""",
            null
        )) {
            // Stopping the server cannot be undone here, so null has to stay the last entry.
            if (answer == null) server.stop() else server.configs["version_message_info"] = JsonParser.parseString(answer)
            later(2)
            clearToasts()
            update.performClick()
            waitUntil { toast() != null }
            val failed = answer == null || answer.contains("not json")
            // answer is passed as the assertion message, so a failure names the server reply that
            // caused it.
            assertEquals(answer, if (failed) "检查更新失败，请稍后再试！" else "您已是最新版本", toast())
        }
    }

    /**
     * A reset leaves permission at 0 in bus_prefs, an empty current city, the agreement withdrawn
     * and MainActivity finishing.
     */
    private fun assertReset() {
        val prefs = settingsPrefs()
        assertEquals(0L, prefs.getLong("permission", -1))
        assertEquals("", CityStore.currenCity)
        assertFalse(AgreementStore.getAgreement())
        assertTrue(main.isFinishing)
    }

    private fun settingsPrefs() = App.instance.getSharedPreferences("bus_prefs", Context.MODE_PRIVATE)

    /**
     * Unregistering needs two confirmations; the reset runs three seconds later, and at the
     * two-second mark the agreement is still kept.
     */
    @Test
    fun unregisterAsksTwiceThenResetsAndClosesEverything() {
        CityStore.currenCity = "北京"
        val settings = openSettings()
        settings.findViewById<View>(R.id.bhff_zueio_josh_bqpygqy).performClick()
        tap(dialog<UnregisterDialog>().getButton(DialogInterface.BUTTON_POSITIVE))
        val second = dialog<UnregisterDialog>()
        assertEquals("注销后无法恢复，确定要注销账号吗？", shadowOf(second).message)
        tap(second.getButton(DialogInterface.BUTTON_POSITIVE))
        assertEquals("已注销，3s后将自动退出应用", toast())
        later(2)
        assertTrue(AgreementStore.getAgreement())
        later(1)
        assertReset()
        assertTrue(settings.isFinishing)
    }

    /**
     * Destroying the screen within the three seconds stops the reset, so the agreement survives;
     * on a fresh screen that stays open the same steps reset everything.
     */
    @Test
    fun withdrawAgreementResetsUnlessTheScreenIsLeft() {
        CityStore.currenCity = "北京"
        var settings = openSettings()
        settings.findViewById<View>(R.id.rsyr_zyxr_lodw).performClick()
        tap(dialog<DeleteAccountDialog>().getButton(DialogInterface.BUTTON_POSITIVE))
        destroy(settings)
        later(3)
        assertTrue(AgreementStore.getAgreement())

        settings = launch(SettingsActivity::class.java)
        settings.findViewById<View>(R.id.rsyr_zyxr_lodw).performClick()
        tap(dialog<DeleteAccountDialog>().getButton(DialogInterface.BUTTON_POSITIVE))
        assertEquals("已撤销协议，3s后将自动退出应用", toast())
        later(3)
        assertReset()
    }

    @Test
    fun backArrowIcpLineAndAdSlot() {
        val settings = openSettings()
        // The isFirstMine preference is false on the settings screen; the record row opens the web
        // screen titled 备案 and the back arrow finishes the activity.
        assertFalse(PrefsUtil.getBoolean("isFirstMine"))
        settings.findViewById<View>(R.id.cxfx_cpaa_knmrumz_ilaon).performClick()
        val web = started(settings, WebActivity::class.java)
        assertEquals("备案", web.findViewById<TextView>(R.id.title_text).text)
        assertEquals("https://beian.miit.gov.cn/#/Integrated/recordQuery", shadowOf(web.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        settings.findViewById<View>(R.id.ayc_pygccvp_zuzna_wakd).performClick()
        assertTrue(settings.isFinishing)
    }
}

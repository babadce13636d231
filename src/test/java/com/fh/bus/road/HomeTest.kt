/*
 * Exercises the home bus screen inside MainActivity under Robolectric. Each test saves the
 * agreement, picks a current city and launches the activity, then checks weather, station search,
 * line detail, collecting, the navigation buttons and locating. State is shared through CityStore,
 * BusCollectStore, the default EventBus and the paused main looper, so any step that posts work
 * needs idle, later or waitUntil before its asserts. Locating follows a fixed order: device()
 * shapes the network, GPS, permission and location shadows, locate() presses the button, and
 * assertLocatedInShanghai registers this class on the EventBus to catch the resulting
 * LocationEvent.
 */
package com.fh.bus.road

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.location.Address
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.View.MeasureSpec
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.ads.manager.permisssionLocation
import com.amap.api.services.busline.BusStationResult
import com.amap.api.services.busline.BusStationSearch
import com.common.ext.AgreementStore
import com.common.util.PrefsUtil
import com.data.model.LocationEvent
import com.galrovio.main.home.BusCollectActivity
import com.galrovio.main.home.BusLineDetailActivity
import com.galrovio.main.home.CityBusListActivity
import com.galrovio.main.home.HomeBusFragment
import com.galrovio.main.home.adapter.BusStationAdapter
import com.galrovio.main.home.bean.BusLineBean
import com.galrovio.main.home.bean.WallMessageEvent
import com.galrovio.main.home.helper.BusCollectStore
import com.galrovio.main.home.helper.CityStore
import com.galrovio.main.home.helper.LocationHelper
import com.google.gson.JsonParser
import com.solvivel.core.ui.SettingsActivity
import com.solvivel.core.web.WebActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

class HomeTest : AppTest() {

    /**
     * Set by openHome, so every test must call openHome before using view() or the list helpers.
     */
    private lateinit var activity: MainActivity
    /**
     * The only HomeBusFragment in the activity; tests call its search and dedup methods directly.
     */
    private lateinit var home: HomeBusFragment
    /**
     * Fills only while this instance is registered on the EventBus, which happens in
     * assertLocatedInShanghai.
     */
    private val events = mutableListOf<LocationEvent>()

    /**
     * Invoked by EventBus only after register(this), so tests that never locate leave events
     * empty.
     */
    @Subscribe
    fun onLocation(event: LocationEvent) {
        events.add(event)
    }

    /**
     * Runs after every test, including the ones that never registered, so the default EventBus
     * keeps no subscriber between tests.
     */
    @After
    fun unregister() = EventBus.getDefault().unregister(this)

    /**
     * Saving the agreement first keeps the agreement dialog from appearing, as StartTest shows.
     * The city has to be stored before launch because the fragment reads it while it starts.
     */
    private fun openHome(city: String) {
        AgreementStore.saveAgreement(true)
        CityStore.currenCity = city
        activity = launch(MainActivity::class.java)
        // single() throws if the activity holds zero or several HomeBusFragment instances.
        home = activity.supportFragmentManager.fragments.filterIsInstance<HomeBusFragment>().single()
    }

    private fun <T : View> view(id: Int): T = activity.findViewById(id)

    /**
     * True only when the city label's text equals the name exactly, so waitUntil can poll it until
     * the weather load has finished.
     */
    private fun weatherShows(city: String) = view<TextView>(R.id.zkcvm_htgdcmz_czjz_vspcxtc).text == city

    /**
     * A RecyclerView creates no view holders until it is measured and laid out; forcing a 480×4000
     * exact layout makes findViewHolderForAdapterPosition return bound rows instead of null.
     */
    private fun list(): RecyclerView = view<RecyclerView>(R.id.xrmhu_lpvilnw_fhhr_hnyfgx).apply {
        measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(4000, MeasureSpec.EXACTLY))
        layout(0, 0, 480, 4000)
    }

    /**
     * The cast assumes the list adapter is a BusStationAdapter; data is the station list it is
     * currently showing.
     */
    private fun stations() = (list().adapter as BusStationAdapter).data

    /** The row of line [line] of station [station]. */
    private fun lineRow(station: Int, line: Int): View =
        list().findViewHolderForAdapterPosition(station)!!.itemView.findViewById<LinearLayout>(R.id.station_lines).getChildAt(line)

    /**
     * Moves the paused main looper's clock forward by millis and runs every task that falls due,
     * for example 1500 ms covers any post delayed by up to 1.5 s.
     */
    private fun later(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /**
     * With the defaults every locating condition holds; each false flag removes exactly one of
     * them. A later call with online = true does not restore a network that an earlier call
     * removed.
     */
    private fun device(online: Boolean = true, gps: Boolean = true, granted: Boolean = true, located: Boolean = true) {
        // A null active network is how the shadow reports being offline.
        if (!online) shadowOf(activity.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val manager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, gps)
        if (granted) shadowOf(activity.application).grantPermissions(*permisssionLocation)
        // Only when located is true does GPS get a last known fix, here central Shanghai; without
        // it the app has nothing to geocode.
        if (located) shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 31.23
            longitude = 121.47
        })
        // The geocoder always answers with the locality 上海, so any successful fix resolves to
        // Shanghai.
        shadowOf(LocationHelper.getInstance().geocoder).setFromLocation(listOf(Address(java.util.Locale.CHINA).apply { locality = "上海" }))
    }

    /**
     * Advances 1.5 s before the click and clears old toasts, so the assertions that follow only
     * see toasts raised by this locating attempt.
     */
    private fun locate() {
        later(1500)
        ShadowToast.reset()
        view<View>(R.id.wvfjd_lzssrye_glbc_pkcl).performClick()
        idle()
    }

    /**
     * Registration happens here rather than in openHome; single() then demands exactly one
     * city_location event after registration, and the city, weather label and station list must
     * all have switched to Shanghai.
     */
    private fun assertLocatedInShanghai() {
        EventBus.getDefault().register(this)
        later(100)
        assertEquals("上海", CityStore.currenCity)
        assertEquals("city_location", events.single().type)
        waitUntil { weatherShows("上海") }
        assertEquals(listOf("人民广场", "外滩", "静安寺"), stations().map { it.busStationName })
    }

    /**
     * The server's Beijing weather must come out as the temperature, the condition text and the
     * clear-weather icon resource.
     */
    @Test
    fun dateAndWeatherOfTheCurrentCity() {
        openHome("北京")
        waitUntil { weatherShows("北京") }
        assertEquals("3°", view<TextView>(R.id.qgr_lizq_swashdj).text)
        assertEquals("晴", view<TextView>(R.id.xfo_glfgxkh_tywwcgt_ncviuup).text)
        assertEquals(R.drawable.weather_clear, shadowOf(view<ImageView>(R.id.vuvpm_tbchee_khiyvr_iappk).drawable).createdFromResId)
    }

    /**
     * An unknown city gives the service-error toast and the placeholder temperature.
     */
    @Test
    fun weatherErrorsShowTheServiceToast() {
        openHome("火星")
        waitUntil { ShadowToast.showedToast("服务异常，请稍后重试") }
        assertEquals("--°", view<TextView>(R.id.qgr_lizq_swashdj).text)

        // Even with this Shanghai payload stored, the test expects the same error toast and no
        // Shanghai label, so the fragment treats a payload of this shape as a failure.
        server.weather["上海"] = JsonParser.parseString(
            """{"weatherProvider":"moji","mojiData":{"city":{"name":"上海"},"condition":{"temp":"9","condition":"阴"}}}"""
        )
        ShadowToast.reset()
        CityStore.currenCity = "上海"
        // Posting WallMessageEvent makes the fragment reload for the city now stored in CityStore.
        EventBus.getDefault().post(WallMessageEvent())
        waitUntil { ShadowToast.showedToast("服务异常，请稍后重试") }
        assertFalse(weatherShows("上海"))
    }

    @Test
    fun stationSearchFiltersStationsAndLines() {
        openHome("北京")
        idle()
        assertEquals(listOf("天安门东", "王府井", "北京站东"), stations().map { it.busStationName })
        assertEquals(listOf("1路"), stations()[1].mutableList.map { it.busLineName })
        assertEquals(View.VISIBLE, view<View>(R.id.xrmhu_lpvilnw_fhhr_hnyfgx).visibility)
        assertEquals(View.GONE, view<View>(R.id.lfeaa_ftax_ittfna).visibility)

        // Delivering an empty result straight to the callback, with code 1000, must swap the list
        // out for the empty view.
        home.onBusStationSearched(BusStationResult(emptyList()), 1000)
        assertEquals(View.VISIBLE, view<View>(R.id.lfeaa_ftax_ittfna).visibility)
        assertEquals(View.GONE, view<View>(R.id.xrmhu_lpvilnw_fhhr_hnyfgx).visibility)
    }

    @Test
    fun failedSearchShowsTheToastAndTheEmptyView() {
        openHome("火星")
        idle()
        // An unknown city finds no stations, so the no-data toast and the empty view appear right
        // after start.
        assertTrue(ShadowToast.showedToast("对不起，没有搜索到相关数据！"))
        assertEquals(View.VISIBLE, view<View>(R.id.lfeaa_ftax_ittfna).visibility)

        ShadowToast.reset()
        // serviceReady is a static flag, so it is reset in finally; otherwise every later test
        // would see the search service as unavailable.
        BusStationSearch.serviceReady = false
        try {
            home.searchLine()
            idle()
        } finally {
            BusStationSearch.serviceReady = true
        }
        assertTrue(ShadowToast.showedToast("对不起，没有搜索到相关数据！"))
        // After the failed search no dialog may still be on screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun lineOpensItsDetailAndComingBackSearchesAgain() {
        openHome("北京")
        idle()
        lineRow(0, 0).performClick()
        // peek leaves the intent queued for started() and keeps a reference for receiveResult
        // below.
        val intent = shadowOf(activity).peekNextStartedActivity()
        val detail = started(activity, BusLineDetailActivity::class.java)
        assertEquals("1路  老山公交场站 → 四惠枢纽站", detail.findViewById<TextView>(R.id.title_text).text)
        assertEquals(2, detail.findViewById<ListView>(R.id.list_view).adapter.count)

        // The line is collected while the detail screen is open; returning with RESULT_OK must
        // make the fragment search again and rebind the row, so it then reads 已收藏.
        BusCollectStore.setBusCollect(stations()[0].mutableList[0])
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null)
        idle()
        assertEquals("已收藏", lineRow(0, 0).findViewById<TextView>(R.id.line_collect).text)
    }

    @Test
    fun collectMarkCollectsAndCancels() {
        openHome("北京")
        idle()
        // Row (0, 1) is the station's second line, whose line id is 110100013210; a first tap
        // collects it and a second tap cancels, and the toast, store and label have to agree after
        // each tap.
        tap(lineRow(0, 1).findViewById(R.id.line_collect))
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast())
        assertTrue(BusCollectStore.isCollect("110100013210"))
        assertEquals("已收藏", lineRow(0, 1).findViewById<TextView>(R.id.line_collect).text)
        tap(lineRow(0, 1).findViewById(R.id.line_collect))
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast())
        assertFalse(BusCollectStore.isCollect("110100013210"))
        assertEquals("收藏", lineRow(0, 1).findViewById<TextView>(R.id.line_collect).text)
    }

    @Test
    fun buttonsOpenSettingsCollectedLinesCityLinesAndReminder() {
        // Seeded before launch so the collected-lines screen opens with exactly this one entry.
        BusCollectStore.setBusCollect(BusLineBean("71路", "310100071010", "申昌路", "中山东一路", "021", "上海"))
        openHome("北京")
        view<View>(R.id.rri_indp_ulkgxwr_zjsx).performClick()
        started(activity, SettingsActivity::class.java)

        view<View>(R.id.xgc_fzhgcx_oicu).performClick()
        val collect = started(activity, BusCollectActivity::class.java)
        val collected = collect.findViewById<ListView>(R.id.list_view)
        assertEquals("71路  申昌路 → 中山东一路", collected.adapter.getItem(0))
        // Tapping the collected entry opens its detail with the stops numbered from 1.
        collected.performItemClick(null, 0, 0)
        val detail = started(collect, BusLineDetailActivity::class.java)
        assertEquals(listOf("1. 人民广场(公交站)", "2. 外滩(公交站)"), (0..1).map { detail.findViewById<ListView>(R.id.list_view).adapter.getItem(it) })

        view<View>(R.id.tbj_ewchxq_fjliqph_frdnie).performClick()
        val city = started(activity, CityBusListActivity::class.java)
        assertEquals("北京公交线路", city.findViewById<TextView>(R.id.title_text).text)
        // The city list for Beijing holds four lines, and index 3 is the one whose title starts
        // with 52路.
        assertEquals(4, city.findViewById<ListView>(R.id.list_view).adapter.count)
        city.findViewById<ListView>(R.id.list_view).performItemClick(null, 3, 0)
        assertTrue(started(city, BusLineDetailActivity::class.java).findViewById<TextView>(R.id.title_text).text.startsWith("52路"))

        view<View>(R.id.ass_rnkm_zcphlb_xwflodz).performClick()
        // The reminder is the most recent AlertDialog shown.
        val reminder = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().last()
        assertTrue(reminder.findViewById<TextView>(android.R.id.message)!!.text.contains("注意乘车安全"))
    }

    @Test
    fun locateWhenEverythingIsReady() {
        openHome("北京")
        device()
        locate()
        assertLocatedInShanghai()
    }

    @Test
    fun locateFailsOrAsksForWhatIsMissing() {
        openHome("北京")
        // With no last known fix, locating fails with a toast and the stored city stays Beijing.
        device(located = false)
        locate()
        assertEquals("定位失败，请稍后再试！", ShadowToast.getTextOfLatestToast())
        assertEquals("北京", CityStore.currenCity)

        // Going offline on the same activity must switch the prompt to the network request.
        device(online = false)
        locate()
        assertEquals("请连接网络", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun locateAsksForPermissionsWhileGpsIsOn() {
        openHome("北京")
        device(granted = false)
        locate()
        // The permission request must list exactly permisssionLocation. The shadow grants first,
        // then the result is forwarded; IntArray(3) assumes that array holds three permissions.
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(permisssionLocation.toList(), request.requestedPermissions.toList())
        shadowOf(activity.application).grantPermissions(*permisssionLocation)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(3) { PackageManager.PERMISSION_GRANTED })
        idle()
        assertLocatedInShanghai()
    }

    @Test
    fun locateOffersLocationSettingsWhileGpsIsOff() {
        openHome("北京")
        device(gps = false, granted = false)
        locate()
        // The location-settings prompt is a DialogFragment added under the empty tag.
        val dialog = activity.supportFragmentManager.findFragmentByTag("") as DialogFragment
        tap((dialog.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE))
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, intent.action)
        // The device becomes fully ready before the settings screen returns, so the result
        // callback can go on to locate.
        device()
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null)
        idle()
        assertLocatedInShanghai()
    }

    @Test
    fun bannerWallEventIcpLineAndAdSlot() {
        openHome("北京")
        // The view is visible on first start and the isFirst1 preference is false.
        assertEquals(View.VISIBLE, view<View>(R.id.yzj_ipowd_xuyov_wtktnjk).visibility)
        assertFalse(PrefsUtil.getBoolean("isFirst1"))

        device()
        CityStore.currenCity = "上海"
        // After the city switches to Shanghai and the weather reloads, that view must be hidden.
        EventBus.getDefault().post(WallMessageEvent())
        waitUntil { weatherShows("上海") }
        assertEquals(View.GONE, view<View>(R.id.yzj_ipowd_xuyov_wtktnjk).visibility)

        view<View>(R.id.cxfx_cpaa_knmrumz_ilaon).performClick()
        val web = started(activity, WebActivity::class.java)
        assertEquals("https://beian.miit.gov.cn/#/Integrated/recordQuery", shadowOf(web.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
    }

    @Test
    fun removeDuplicatesByIdKeepsTheFirstOfEachId() {
        openHome("北京")
        fun line(name: String, id: String) = BusLineBean(name, id, "a", "b", "010", "北京")
        val result = home.removeDuplicatesById(mutableListOf(line("1", "a"), line("2", "b"), line("3", "a"), line("4", "c")))
        assertEquals(setOf("1", "2", "4"), result.map { it.busLineName }.toSet())
        assertEquals(3, result.size)
    }
}

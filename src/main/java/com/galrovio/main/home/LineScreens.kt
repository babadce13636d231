/*
 * Three list screens built on AMap bus-line search and on the stored collection, plus a
 * ride-reminder dialog. Each screen fills the shared list layout through showList. The detail and
 * city screens run an asynchronous BusLineSearch and render in its callback, while the collection
 * screen reads the stored lines at once. A tap in either list screen opens BusLineDetailActivity
 * with that line's id and city code, which it turns back into a by-id query.
 */
package com.galrovio.main.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import com.amap.api.services.busline.BusLineQuery
import com.amap.api.services.busline.BusLineResult
import com.amap.api.services.busline.BusLineSearch
import com.galrovio.main.home.helper.BusCollectStore
import com.solvivel.core.base.BaseListActivity

object ReminderDialog {
    /**
     * Only type 1 has a text; any other type shows the title and button with no message.
     */
    private val texts = mapOf(1 to "请提前到站候车，车辆进站停稳后再上车，主动刷卡或扫码，注意乘车安全。")

    fun show(context: Context, type: Int) {
        AlertDialog.Builder(context).setTitle("乘车提醒").setMessage(texts[type]).setPositiveButton("知道了", null).show()
    }
}

/**
 * Passes the two extras that BusLineDetailActivity reads to build its query.
 */
private fun Activity.openLine(busLineId: String, cityCode: String) = startActivity(
    Intent(this, BusLineDetailActivity::class.java).putExtra("busLineId", busLineId).putExtra("cityCode", cityCode)
)

/**
 * The search runs asynchronously; block is called from its listener and sees only the result.
 */
private fun searchLines(activity: Activity, query: BusLineQuery, block: (BusLineResult?) -> Unit) {
    val search = BusLineSearch(activity, query)
    search.setOnBusLineSearchListener(object : BusLineSearch.OnBusLineSearchListener {
        // The result code is not passed on, so a failed search reaches block as a null or empty
        // result.
        override fun onBusLineSearched(result: BusLineResult?, code: Int) = block(result)
    })
    search.searchBusLineAsyn()
}

/** A line: its name and ends in the title, its stops below. */
class BusLineDetailActivity : BaseListActivity() {
    override fun initData() {
        // A missing extra becomes "", which goes into the query as it is.
        val query = BusLineQuery(
            intent.getStringExtra("busLineId") ?: "", BusLineQuery.SearchType.BY_LINE_ID, intent.getStringExtra("cityCode") ?: ""
        )
        searchLines(this, query) { result ->
            val line = result?.busLines?.firstOrNull()
            showList(
                line?.let { "${it.busLineName}  ${it.originatingStation} → ${it.terminalStation}" } ?: "未找到该线路",
                line?.busStations.orEmpty().mapIndexed { i, stop -> "${i + 1}. ${stop.busStationName}" }
            )
        }
    }
}

/** The collected lines; a tap opens the line. */
class BusCollectActivity : BaseListActivity() {
    override fun initData() {
        // Read once; the tap handler indexes this same list, so a row's position matches the line
        // it shows.
        val lines = BusCollectStore.getBusCollect()
        showList("我的收藏", lines.map { "${it.busLineName}  ${it.originatingStation} → ${it.terminalStation}" }) {
            openLine(lines[it].busLineId, lines[it].cityCode)
        }
    }
}

/** The lines of the city given as cityCode; a tap opens the line. */
class CityBusListActivity : BaseListActivity() {
    override fun initData() {
        // The city code is used both for the search and for the title.
        val city = intent.getStringExtra("cityCode") ?: ""
        // An empty line name searched by name within the city; whatever lines come back are
        // listed.
        searchLines(this, BusLineQuery("", BusLineQuery.SearchType.BY_LINE_NAME, city)) { result ->
            val lines = result?.busLines.orEmpty()
            showList("${city}公交线路", lines.map { "${it.busLineName}  ${it.originatingStation} → ${it.terminalStation}" }) {
                openLine(lines[it].busLineId, lines[it].cityCode)
            }
        }
    }
}

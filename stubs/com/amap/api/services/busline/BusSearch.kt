// Stand-in for the map search SDK's bus search (its maker's hosts cannot be reached): searches
// stations by keyword and lines by id or name in a city, answering from stubs/bus_stations.json.
// An empty city searches every city; an unknown city gives a null result. Listeners are called on
// the main thread. While the service is not set up (serviceReady false), creating a station search
// throws AMapException.
package com.amap.api.services.busline

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.amap.api.services.core.AMapException
import com.google.gson.Gson

class BusLineItem(
    val busLineId: String,
    val busLineName: String,
    val originatingStation: String,
    val terminalStation: String,
    val cityCode: String
) {
    var busStations: List<BusStationItem> = emptyList()
}

class BusStationItem(val busStationId: String, val busStationName: String, val cityCode: String) {
    var busLineItems: List<BusLineItem> = emptyList()
}

class BusStationResult(val busStations: List<BusStationItem>)

class BusLineResult(val busLines: List<BusLineItem>)

class BusStationQuery(val queryString: String, val city: String) {
    var pageSize = 20
    var pageNumber = 0
}

class BusLineQuery(val queryString: String, val category: SearchType, val city: String) {
    enum class SearchType { BY_LINE_ID, BY_LINE_NAME }

    var pageSize = 20
    var pageNumber = 0
}

class BusStationSearch(context: Context, private val query: BusStationQuery) {
    init {
        if (!serviceReady) throw AMapException("map search service is not set up")
    }

    companion object {
        var serviceReady = true
    }

    interface OnBusStationSearchListener {
        fun onBusStationSearched(result: BusStationResult?, code: Int)
    }

    private var listener: OnBusStationSearchListener? = null

    fun setOnBusStationSearchListener(listener: OnBusStationSearchListener) {
        this.listener = listener
    }

    /**
     * Unlike the AMap SDK, whose asynchronous search does its work off the calling thread, this
     * stub filters the loaded stations at once on the calling thread and posts only the listener
     * call to the main thread.
     */
    fun searchBusStationAsyn() {
        val result = BusData.cities(query.city)?.let { cities ->
            BusStationResult(cities.flatMap { it.stations }.filter { it.busStationName.contains(query.queryString) }
                .page(query.pageNumber, query.pageSize))
        }
        BusData.answer { listener?.onBusStationSearched(result, BusData.code(result)) }
    }
}

class BusLineSearch(context: Context, private val query: BusLineQuery) {
    interface OnBusLineSearchListener {
        fun onBusLineSearched(result: BusLineResult?, code: Int)
    }

    private var listener: OnBusLineSearchListener? = null

    fun setOnBusLineSearchListener(listener: OnBusLineSearchListener) {
        this.listener = listener
    }

    fun searchBusLineAsyn() {
        val result = BusData.cities(query.city)?.let { cities ->
            BusLineResult(cities.flatMap { it.lines }.filter {
                if (query.category == BusLineQuery.SearchType.BY_LINE_ID) it.busLineId == query.queryString
                else it.busLineName.contains(query.queryString)
            }.page(query.pageNumber, query.pageSize))
        }
        BusData.answer { listener?.onBusLineSearched(result, BusData.code(result)) }
    }
}

private fun <T> List<T>.page(number: Int, size: Int) = drop(number * size).take(size)

private class LineData(val id: String, val name: String, val from: String, val to: String, val stops: List<String>)

private class CityData(val name: String, val code: String, val stations: Map<String, String>, val lines: List<LineData>)

private class City(val name: String, val code: String, val stations: List<BusStationItem>, val lines: List<BusLineItem>)

private object BusData {
    private val all: List<City> by lazy {
        val text = BusData::class.java.getResourceAsStream("/bus_stations.json")!!.reader().readText()
        Gson().fromJson(text, Array<CityData>::class.java).map { city ->
            val stations = city.stations.map { (id, name) -> BusStationItem(id, name, city.code) }
            val lines = city.lines.map { BusLineItem(it.id, it.name, it.from, it.to, city.code) }
            lines.forEachIndexed { i, line ->
                line.busStations = city.lines[i].stops.map { stop -> stations.first { it.busStationId == stop } }
            }
            stations.forEach { station -> station.busLineItems = lines.filter { station in it.busStations } }
            City(city.name, city.code, stations, lines)
        }
    }

    fun cities(city: String) =
        if (city.isEmpty()) all else all.filter { it.name == city || it.code == city }.ifEmpty { null }

    fun code(result: Any?) = if (result == null) 1901 else 1000

    fun answer(block: () -> Unit) {
        Handler(Looper.getMainLooper()).post(block)
    }
}

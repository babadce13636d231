/*
 * Plain holders for bus lines and stations: BusLineBean is a data class compared and stored by
 * value, and a station owns a mutable list of its lines.
 */
package com.galrovio.main.home.bean

data class BusLineBean(
    val busLineName: String,
    val busLineId: String,
    val originatingStation: String,
    val terminalStation: String,
    val cityCode: String,
    val currentCity: String
)

class BusStationBean {
    var busStationName = ""
    var busStationId = ""
    var mutableList: MutableList<BusLineBean> = mutableListOf()
}

class WallMessageEvent

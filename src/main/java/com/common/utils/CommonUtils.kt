package com.common.utils

import android.content.Context
import android.net.ConnectivityManager
import com.fh.bus.road.App
import com.galrovio.main.home.helper.CityStore
import com.galrovio.main.home.helper.LocationHelper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtils {
    fun getCurrentFormattedDate(): String = SimpleDateFormat("yyyy年MM月dd日 EEEE", Locale.CHINA).format(Date())
}

/** True while the device has a connected active network. */
fun isInternetAvailable(): Boolean {
    val manager = App.instance.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    return manager.activeNetworkInfo?.isConnected == true
}

object LocationUpdater {
    /** Stores a located city as the current one. */
    fun updateLocation(city: LocationHelper.City) {
        CityStore.currenCity = city.name
    }
}

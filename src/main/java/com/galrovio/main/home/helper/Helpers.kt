/*
 * Local stores and the locating step for the home screen. CityStore and BusCollectStore keep their
 * data in PrefsUtil preferences; the collection is a Gson JSON array read and rewritten whole on
 * each change. LocationHelper is one shared Observable: startLocation fills city from the last
 * known fix and the geocoder on the calling thread, then notifies observers, who read city from
 * the instance. WeatherIconMapper turns icon codes into drawables.
 */
package com.galrovio.main.home.helper

import android.annotation.SuppressLint
import android.content.Context
import android.location.Geocoder
import android.location.LocationManager
import com.common.util.PrefsUtil
import com.fh.bus.road.App
import com.fh.bus.road.R
import com.galrovio.main.home.bean.BusLineBean
import com.google.gson.Gson
import java.util.Locale
import java.util.Observable

object WeatherIconMapper {
    /** A placeholder icon for a moji weather icon code. */
    fun getMojiWeatherIcon(icon: Int): Int = when (icon) {
        0, 30 -> R.drawable.weather_clear
        1, 31 -> R.drawable.weather_cloudy
        2 -> R.drawable.weather_overcast
        in 3..12, 19 -> R.drawable.weather_rain
        in 13..17 -> R.drawable.weather_snow
        18, 20, 29, 45, 46 -> R.drawable.weather_fog
        else -> R.drawable.weather_default
    }
}

/**
 * The city name lives in preferences under "city_manager", so it survives restarts.
 */
object CityStore {
    /** The current city, "" until one is located. */
    var currenCity: String
        get() = PrefsUtil.getString("city_manager")
        set(value) = PrefsUtil.set("city_manager", value)
}

object BusCollectStore {
    /**
     * An empty stored value is read as "[]", so before the first save this returns an empty list;
     * every call parses the JSON again.
     */
    fun getBusCollect(): List<BusLineBean> =
        Gson().fromJson(PrefsUtil.getString("bus_collect").ifEmpty { "[]" }, Array<BusLineBean>::class.java).toList()

    fun isCollect(busLineId: String) = getBusCollect().any { it.busLineId == busLineId }

    fun setBusCollect(line: BusLineBean) {
        // Lines are identified by busLineId, so collecting an id already stored changes nothing.
        if (!isCollect(line.busLineId)) save(getBusCollect() + line)
    }

    /**
     * Removes every stored entry with that id and rewrites the rest.
     */
    fun deleteBusCollect(line: BusLineBean) = save(getBusCollect().filter { it.busLineId != line.busLineId })

    private fun save(lines: List<BusLineBean>) = PrefsUtil.set("bus_collect", Gson().toJson(lines))
}

/** Takes the device's last known location and names its city; observers are told once per start. */
class LocationHelper private constructor() : Observable() {

    /** state 1: located, 2: no location or no city for it, 3: the location service failed. */
    class City(val state: Int, val name: String)

    /**
     * Null until startLocation first runs; afterwards it holds the latest outcome.
     */
    var city: City? = null

    /** Names the city of a location. */
    val geocoder by lazy { Geocoder(App.instance, Locale.CHINA) }

    fun setObserver(observer: java.util.Observer) = addObserver(observer)

    @SuppressLint("MissingPermission")
    fun startLocation() {
        // Everything sits inside the try, so a failure in the service, the location lookup or the
        // geocoder ends as state 3.
        city = try {
            val manager = App.instance.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            // GPS is asked first; the network provider's last fix is used only when GPS has none.
            val location = listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
                .firstNotNullOfOrNull { manager.getLastKnownLocation(it) }
            val name = location?.let {
                // Only the locality of the first address is taken; the geocoder call blocks the
                // thread that called startLocation.
                geocoder.getFromLocation(it.latitude, it.longitude, 1)?.firstOrNull()?.locality
            }
            // With no fix, no address or an empty locality, the state is 2 and the name is "".
            if (name.isNullOrEmpty()) City(2, "") else City(1, name)
        } catch (e: Exception) {
            City(3, "")
        }
        // Observable only notifies after setChanged, so without it observers would never hear of
        // this result; they get no argument and must read city.
        setChanged()
        notifyObservers()
    }

    companion object {
        private val instance = LocationHelper()

        fun getInstance() = instance
    }
}

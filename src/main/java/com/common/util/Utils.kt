/*
 * Stateless helpers over the Android framework: preferences, toasts, manifest and package info,
 * status-bar padding, a click throttle and a version comparison. PrefsUtil reads and writes the
 * single "bus_prefs" file that the agreement, city and collection stores build on. It reaches it
 * through App.instance, so nothing here may run before App.onCreate has set that. ClickUtils keeps
 * its timestamp inside each listener it installs rather than in the object.
 */
package com.common.util

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.SystemClock
import android.view.View
import android.widget.Toast
import com.fh.bus.road.App

object PrefsUtil {
    /**
     * A getter, so every call fetches the preferences again through App.instance; writes use
     * apply, which saves in the background and doesn't report failure.
     */
    private val prefs get() = App.instance.getSharedPreferences("bus_prefs", Context.MODE_PRIVATE)

    fun set(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    fun set(key: String, value: String) = prefs.edit().putString(key, value).apply()

    fun setLong(key: String, value: Long) = prefs.edit().putLong(key, value).apply()

    fun getBoolean(key: String, default: Boolean = false) = prefs.getBoolean(key, default)

    /**
     * A missing key and a stored null both come back as "", so callers can't tell them apart.
     */
    fun getString(key: String): String = prefs.getString(key, "") ?: ""
}

object ToastUtil {
    fun showShort(text: String) = Toast.makeText(App.instance, text, Toast.LENGTH_SHORT).show()

    fun showLong(text: String) = Toast.makeText(App.instance, text, Toast.LENGTH_LONG).show()
}

/**
 * getChannel returns "" when the manifest has no meta-data bundle or no CHANNEL entry in it.
 */
object ChannelUtil {
    /** The CHANNEL meta-data of the manifest. */
    fun getChannel(context: Context): String =
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.getString("CHANNEL") ?: ""
}

object ClickUtils {
    interface OnEvent {
        fun onEventClick()
    }

    /** A click within [seconds] of the view's last accepted click is dropped. */
    fun doubleClick(view: View, event: OnEvent, seconds: Int = 1) {
        // Starting one interval in the past lets the first click through, since elapsedRealtime is
        // never negative. For example, with seconds 1, now 0 gives 0 - (-1000) = 1000, which
        // passes.
        var last = -seconds * 1000L
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            // With seconds 1, a click accepted at 5000 ms drops one at 5600 (600 < 1000) and
            // accepts one at 6000. Dropped clicks don't move last, so steady taps pass once a
            // second; calling doubleClick again installs a new listener with fresh state.
            if (now - last >= seconds * 1000L) {
                last = now
                event.onEventClick()
            }
        }
    }
}

object LayoutUtil {
    /** Gives the view a top padding of the status bar's height. */
    fun setPaddingSmart(activity: Activity, view: View) {
        // getIdentifier returns 0 when the system has no such dimension, and the top padding then
        // becomes 0; left, right and bottom padding are kept.
        val id = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        val height = if (id > 0) activity.resources.getDimensionPixelSize(id) else 0
        view.setPadding(view.paddingLeft, height, view.paddingRight, view.paddingBottom)
    }
}

object DeviceUtil {
    fun getManufacturer(): String = Build.MANUFACTURER
}

object AppInfoUtil {
    fun getAppVersionName(): String =
        App.instance.packageManager.getPackageInfo(App.instance.packageName, 0).versionName ?: ""
}

object VersionUtil {
    /** Dotted numeric comparison: true only when [latest] is newer than [current]. */
    fun isUpdata(current: String, latest: String): Boolean {
        // A part that isn't a number counts as 0, so "1.2.a" compares like "1.2.0".
        val a = current.split(".").map { it.trim().toIntOrNull() ?: 0 }
        val b = latest.split(".").map { it.trim().toIntOrNull() ?: 0 }
        // Missing trailing parts count as 0, so "1.0" and "1" are equal and give false. "1.2"
        // against "1.10" reaches index 1, where 2 != 10, and returns 10 > 2, true.
        for (i in 0 until maxOf(a.size, b.size)) {
            val x = a.getOrElse(i) { 0 }
            val y = b.getOrElse(i) { 0 }
            if (x != y) return y > x
        }
        return false
    }
}

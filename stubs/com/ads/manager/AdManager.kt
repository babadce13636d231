// Stand-in for the ad SDK: no ads are shown. loadInter and loadFull run their block at once,
// loadNative leaves the slot empty, checkNewPermisssion asks for the permissions.
package com.ads.manager

import android.Manifest
import android.app.Activity
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity

val permisssionLocation = arrayOf(
    Manifest.permission.ACCESS_COARSE_LOCATION,
    Manifest.permission.ACCESS_FINE_LOCATION,
    Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
)

fun loadInter(activity: Activity, block: () -> Unit) = block()

fun loadFull(activity: Activity, block: () -> Unit) = block()

fun loadNative(activity: Activity, container: ViewGroup) {}

/** Asks for [permissions] and runs [block] once all of them are granted. */
fun checkNewPermisssion(activity: FragmentActivity, requestCode: Int, vararg permissions: String, block: () -> Unit) {
    activity.activityResultRegistry.register(
        "permission$requestCode", ActivityResultContracts.RequestMultiplePermissions()
    ) { granted -> if (granted.isNotEmpty() && granted.values.all { it }) block() }
        .launch(arrayOf(*permissions))
}

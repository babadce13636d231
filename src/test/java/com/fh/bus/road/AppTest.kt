package com.fh.bus.road

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.network.api.ApiClient
import com.network.server.AppServer
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/** Runs each test against the app's server stand-in on a free port, and closes what it opened. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    lateinit var server: AppServer
    private val controllers = mutableListOf<ActivityController<*>>()

    @Before
    fun startServer() {
        server = AppServer()
        ApiClient.baseUrl = server.address
    }

    @After
    fun tearDown() {
        controllers.reversed().forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        server.stop()
        stopKoin()
    }

    fun <T : AppCompatActivity> launch(type: Class<T>): T =
        Robolectric.buildActivity(type).also { controllers.add(it) }.setup().get().also { idle() }

    /** The activity that [from] started last, launched the same way. */
    fun <T : AppCompatActivity> started(from: AppCompatActivity, type: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        check(intent.component?.className == type.name) { "started ${intent.component}" }
        return Robolectric.buildActivity(type, intent).also { controllers.add(it) }.setup().get().also { idle() }
    }

    fun destroy(activity: AppCompatActivity) = controllers.first { it.get() === activity }.pause().stop().destroy()

    /** Taps [view] and runs what the tap posted (dialog buttons answer through the main looper). */
    fun tap(view: View) {
        view.performClick()
        idle()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until [done] holds, for answers that come from the server's thread. */
    fun waitUntil(done: () -> Boolean) {
        repeat(500) {
            idle()
            if (done()) return
            Thread.sleep(10)
        }
        fail("timed out")
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    fun clearToasts() = ShadowToast.reset()
}

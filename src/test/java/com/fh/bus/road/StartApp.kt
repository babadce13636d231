/*
 * Renders the started home screen to an image once it has loaded. The test waits until the
 * city_manager preference is non-empty and the temperature label no longer shows the --°
 * placeholder, then draws the decor view into a bitmap of its own size. The native graphics mode
 * of the class lets that draw produce real pixels for the PNG file.
 */
package com.fh.bus.road

import android.graphics.Bitmap
import android.graphics.Canvas
import com.common.util.PrefsUtil
import com.galrovio.main.home.helper.CityStore
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** Starts the app (README): MainActivity with the server stand-in, and a PNG of the screen in target/. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp : AppTest() {
    @Test
    fun start() {
        CityStore.currenCity = "北京"
        val activity = launch(MainActivity::class.java)
        waitUntil { PrefsUtil.getString("city_manager").isNotEmpty() && activity.findViewById<android.widget.TextView>(R.id.qgr_lizq_swashdj).text != "--°" }
        val decor = activity.window.decorView
        // The bitmap takes the decor view's laid-out size; it is drawn and compressed at quality
        // 100 into target/start.png.
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("wrote target/start.png")
    }
}

/*
 * Launches the main activity under Robolectric, optionally as a plain-text share, lets it run for
 * a while, then draws every open window into one bitmap and saves it as a PNG. A base URL is
 * needed before launch, so StubServer.start runs first when none was given.
 */
package com.android.garmincourses

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.WindowManagerGlobal
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import coil.Coil
import coil.ImageLoader
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start (README): launches MainActivity under Robolectric against the course server that
 * -Dcourses.base.url names (else the stand-in in stubs/, started here), with the text of
 * -Dshared.text shared to it if given, and writes the screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {
    @Test
    fun start() {
        // StubServer.start sets courses.base.url itself, so the server is only started when that
        // property is absent.
        if (System.getProperty("courses.base.url") == null) StubServer.start()
        val context = ApplicationProvider.getApplicationContext<Context>()
        // Robolectric draws no hardware bitmaps, which coil would decode the pictures into.
        Coil.setImageLoader(ImageLoader.Builder(context).allowHardware(false).build())
        val intent = Intent(context, MainActivity::class.java)
        System.getProperty("shared.text")?.let {
            intent.setAction(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, it)
        }
        ActivityScenario.launch<MainActivity>(intent).onActivity { activity ->
            // Lets the course list and its images load.
            repeat(50) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(100)
            }
            val view = activity.window.decorView
            // The decor view's size sets the output size, so windows smaller than it are drawn
            // inside one full-screen canvas.
            val screen = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            // Each window (the sheet opened by a shared text is one of its own) in order, in its place.
            val canvas = Canvas(screen)
            for (window in WindowManagerGlobal.getInstance().windowViews) {
                // getLocationOnScreen fills the array with the window's x and y, which place it on
                // the shared canvas.
                val place = IntArray(2).also(window::getLocationOnScreen)
                // Saving and restoring keeps each translation from adding onto the next window's.
                canvas.save()
                canvas.translate(place[0].toFloat(), place[1].toFloat())
                window.draw(canvas)
                canvas.restore()
            }
            // The relative path resolves against the test's working directory; PNG is lossless, so
            // the quality argument has no effect.
            File("target/screen.png").outputStream().use { screen.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }
}

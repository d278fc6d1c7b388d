package com.xy.weather.kimmai

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import java.time.Duration
import java.util.concurrent.TimeUnit
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Test helper: what a screen shows (its visible texts) and a PNG of it under target/start/. */
object Screens {
    /**
     * Pre-order: a view's own text comes before its children's. A view that is not shown drops its
     * whole subtree, and blank TextViews are skipped.
     */
    fun texts(view: View): List<String> {
        if (!view.isShown) return emptyList()
        val own = if (view is TextView && view.text.isNotBlank()) listOf(view.text.toString()) else emptyList()
        val children = if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) } else emptyList()
        return own + children
    }

    /** Lets the app's background work (network, timers) finish: real time for the IO threads, idle main looper. */
    fun settle(millis: Long) {
        // Each step advances the looper 100 ms but sleeps only 50 ms of real time, so settle(3000)
        // is 30 steps and about 1.5 s of wall time. Below 100 ms no step runs.
        repeat((millis / 100).toInt()) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    /** Idles the main looper in steps until [done] (15 s at most), letting the server stand-in answer in between. */
    fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (!done() && System.currentTimeMillis() < end) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); Thread.sleep(50) }
    }

    fun shot(view: View, name: String): File {
        // Before layout the view is 0 by 0, so a 1080 by 1920 canvas is used instead.
        val width = if (view.width > 0) view.width else 1080
        val height = if (view.height > 0) view.height else 1920
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        view.draw(canvas)
        val file = File(System.getProperty("start.dir", "target/start"), "$name.png")
        file.parentFile!!.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== $name (${file.path}): " + texts(view).joinToString(" | "))
        return file
    }
}

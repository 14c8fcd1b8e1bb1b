/*
 * Runs PHP's built-in web server on a free loopback port, serving stubs/ with a temporary data
 * directory and admin credentials passed as environment variables, and seeds or clears that
 * directory between runs. start can be called repeatedly while the process lives, and stop ends
 * it.
 */
package com.android.garmincourses

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.ServerSocket
import java.net.Socket
import java.nio.file.Files

/**
 * Runs the course server's stand-in (stubs/, PHP's built-in server) on a free port with a store of
 * its own, and points the app at it through the system property courses.base.url.
 */
object StubServer {
    const val USER = "admin"
    const val PASSWORD = "secret"
    /**
     * A free port is found by binding port 0 and closing the socket once, when the object is first
     * used.
     */
    private val port = ServerSocket(0).use { it.localPort }
    val data: File = Files.createTempDirectory("courses").toFile()
    private var process: Process? = null

    fun start() {
        System.setProperty("courses.base.url", "http://127.0.0.1:$port")
        // The property is set even when the server is already running, so later callers still see
        // the URL.
        if (process?.isAlive == true) return
        process = ProcessBuilder("php", "-S", "127.0.0.1:$port", "-t", "stubs")
            .redirectOutput(ProcessBuilder.Redirect.DISCARD).redirectErrorStream(true)
            .apply { environment() += mapOf("COURSES_DATA" to data.path, "COURSES_ADMIN_USER" to USER, "COURSES_ADMIN_PASSWORD" to PASSWORD) }
            .start()
        // Up to 100 connection attempts 50 ms apart, about five seconds; if none succeeds, start
        // returns without error.
        repeat(100) { if (runCatching { Socket("127.0.0.1", port).close() }.isSuccess) return else Thread.sleep(50) }
    }

    fun stop() {
        process?.apply { destroy(); waitFor() }
    }

    /** Empties the store, then stores one course named name with a picture, as the server would. */
    fun reset(name: String? = null) {
        // listFiles gives null when the directory is missing, in which case nothing is deleted.
        data.listFiles()?.forEach { it.delete() }
        if (name == null) return
        // A blank 40 by 30 image, encoded by picture, backs the course's image link.
        File(data, "c1-p1.jpg").writeBytes(picture(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)))
        File(data, "courses.json").writeText(
            """{"c1":{"id":"c1","name":"$name","link_url":"https://courses.example/c1","course_date":"2026-05-01",""" +
                """"image":"http://127.0.0.1:$port/image.php?f=c1-p1.jpg"}}"""
        )
    }

    /**
     * Encodes the bitmap as lossless PNG bytes.
     */
    fun picture(bitmap: Bitmap): ByteArray =
        ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
}

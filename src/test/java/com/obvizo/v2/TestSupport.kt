/*
 * Shared helpers for the Robolectric tests. They start the local commerce backend once, pump the
 * main looper until a condition holds, and walk the view tree to collect texts or find a view by
 * its text.
 */
package com.obvizo.v2

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.Socket
import java.net.URL

/** Starts the commerce backend stand-in (stubs/) once, where the settings file points the app. */
object Backend {
    /**
     * Reads the same settings file as the app, so the backend listens exactly where the app sends
     * its requests.
     */
    private val url = URL(JSONObject(File("src/main/assets/settings.json").readText()).getString("commerce_api_url"))

    /**
     * The backend counts as up when a TCP connection to its host and port succeeds.
     */
    private fun isUp() = runCatching { Socket(url.host, url.port).close() }.isSuccess

    fun start() {
        // Checks first, so a backend already running from an earlier test or run is reused.
        if (isUp()) return
        val java = File(System.getProperty("java.home"), "bin/java").path
        // Runs the Java source file directly with this JDK's launcher, passing it the port.
        val process = ProcessBuilder(java, "stubs/CommerceBackend.java", url.port.toString()).inheritIO().start()
        // The backend process is stopped when the test JVM exits.
        Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
        // Polls up to 150 times at 100 ms intervals, about 15 s, before failing.
        repeat(150) { if (isUp()) return else Thread.sleep(100) }
        error("the backend stand-in did not start")
    }
}

/** Runs the main looper until the condition holds (requests run on other threads meanwhile). */
fun waitFor(condition: () -> Boolean) {
    // Runs at most 100 rounds with 50 ms pauses, about 5 s. The condition is checked after each
    // idle, so waitFor { true } simply runs the pending main-thread work once.
    repeat(100) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(50)
    }
    error("timed out")
}

/** The shown texts under the view, in the order of the view tree. */
fun texts(view: View): List<String> = when {
    view.visibility != View.VISIBLE -> emptyList()
    // Empty texts are dropped. A hidden group hides all its children too.
    view is TextView -> listOf(view.text.toString()).filter { it.isNotEmpty() }
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/**
 * Matches the whole text exactly and returns the first match in depth-first order. The cast to T
 * is unchecked, so a wrong T fails only where the caller uses the view.
 */
fun <T : View> findByText(view: View, text: String): T? = when {
    view is TextView && view.text.toString() == text -> @Suppress("UNCHECKED_CAST") (view as T)
    view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findByText<T>(view.getChildAt(it), text) }
    else -> null
}

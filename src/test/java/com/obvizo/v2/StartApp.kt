/*
 * Launches one activity under Robolectric against the local commerce backend and prints what it
 * shows. The method takes the sign-in token and the intent from system properties and builds the
 * activity through setup(). It then idles the main looper for about two seconds so requests on
 * other threads can post their results. Finally it prints the visible texts and draws the window
 * into a PNG.
 */
package com.obvizo.v2

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import com.obvizo.v2.commerce.core.users.profile.loyalty.list.ProfileRewardsListActivity
import com.obvizo.v2.core.users.data.GBApiUserManager
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (README), not a test: starts the backend stand-in, launches -Dactivity (the launcher
 * by default) with the -Dextras=KEY=VALUE,... string extras, after storing -Djwt as sign-in would, lets it
 * load, prints the texts on screen and writes target/screenshot.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        Backend.start()
        // An absent or empty -Djwt stores no token.
        System.getProperty("jwt")?.takeIf { it.isNotEmpty() }?.let { GBApiUserManager.instance().setJwt(it) }
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(System.getProperty("activity") ?: ProfileRewardsListActivity::class.java.name) as Class<Activity>
        val intent = Intent(RuntimeEnvironment.getApplication(), type)
        // Entries without "=" are skipped. The key ends at the first "=", so "a=b=c" gives key a
        // and the string value "b=c".
        System.getProperty("extras")?.split(",")?.filter { it.contains("=") }?.forEach {
            intent.putExtra(it.substringBefore("="), it.substringAfter("="))
        }
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        // 40 rounds of idling, each followed by a 50 ms sleep, give about 2 s for answers to
        // arrive and be posted.
        repeat(40) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        val screen = activity.window.decorView
        println("---- on screen: ${type.simpleName}")
        texts(screen).forEach(::println)
        // setup() must have laid out the decor view. A zero width or height makes createBitmap
        // throw.
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        // The target directory must already exist, relative to the working directory.
        File("target/screenshot.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("---- screenshot: target/screenshot.png")
    }
}

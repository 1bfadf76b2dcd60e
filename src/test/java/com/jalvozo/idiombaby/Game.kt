package com.jalvozo.idiombaby

import android.app.Activity
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import gameserver.GameServer
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The stand-in game server, started once on this machine; the game is pointed at it.
 */
object Server {
    private val server = GameServer.start(0)

    fun start(adSwitch: Boolean) {
        System.setProperty("idiom.server", "http://localhost:" + server.address.port)
        System.setProperty("idiom.adswitch", adSwitch.toString())
    }
}

/**
 * Runs the main looper, as the phone does, until the condition holds.
 */
fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    }
}

/**
 * Each test is a new process of the game, with its server's ad switch off.
 */
@RunWith(RobolectricTestRunner::class)
abstract class GameTest {
    val app: Application get() = RuntimeEnvironment.getApplication()
    val prefs get() = app.getSharedPreferences("idiomcache", Context.MODE_PRIVATE)

    @Before
    fun newProcess() {
        slotSwitch = false
        startClickCount = 0
        nextGameClickCount = 0
        Server.start(false)
    }

    fun <T : Activity> open(activity: Class<T>): T = Robolectric.buildActivity(activity).setup().get()

    fun click(activity: Activity, id: Int) = activity.findViewById<View>(id).performClick()

    fun group(activity: Activity, id: Int): ViewGroup = activity.findViewById(id)

    fun networkOff() = shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)

    /** The activity the given one opened last, or null. */
    fun started(activity: Activity): String? = shadowOf(activity).nextStartedActivity?.component?.className

    fun assertStarted(expected: Class<out Activity>, activity: Activity) = assertEquals(expected.name, started(activity))
}

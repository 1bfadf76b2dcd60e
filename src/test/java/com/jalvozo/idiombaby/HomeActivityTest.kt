/*
 * Runs the home screen and checks its launch entry, the score and students it builds from prefs,
 * the messages it leaves on the main looper, and its start and recruit buttons.
 */
package com.jalvozo.idiombaby

import android.os.Looper
import android.os.Message
import android.widget.RelativeLayout
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.util.ReflectionHelpers

class HomeActivityTest : GameTest() {
    @Test
    fun appStartsOnTheHomeScreen() {
        assertTrue(app is IdiomApplication)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(HomeActivity::class.java.name, launch.component!!.className)
    }

    @Test
    fun homeShowsScoreAndStudentsSizedOnceThenFromTheCache() {
        prefs.edit().putInt("scores", 30).putInt("currentStudentsNum", 3).commit()
        val home = open(HomeActivity::class.java)
        waitFor { group(home, R.id.students_layout).childCount == 3 }
        assertEquals("当前学积分：30分", home.findViewById<TextView>(R.id.learn_score).text.toString())
        // The first layout measures a student and stores its width and height in prefs.
        val width = prefs.getInt("item_student_w", 0)
        assertTrue(width > 0 && prefs.getInt("item_student_h", 0) > 0)
        // Each student sits one width plus margin further along, so the third starts at 2 × (width
        // + margin).
        val third = group(home, R.id.students_layout).getChildAt(2).layoutParams as RelativeLayout.LayoutParams
        assertEquals(width, third.width)
        assertEquals(2 * (width + home.margin), third.marginStart)

        // Only create runs here and nothing is waited for, yet three students appear, so the saved
        // size is enough to lay them out.
        val again = Robolectric.buildActivity(HomeActivity::class.java).create().get()
        assertEquals(3, group(again, R.id.students_layout).childCount)
    }

    /** The messages queued on the main looper for the home screen's own handlers. */
    private fun homeMessages(): Int {
        // Walks the main queue's private linked list of messages and counts those whose handler
        // class name starts with HomeActivity's, which takes in its nested and anonymous classes.
        var message = ReflectionHelpers.getField<Message?>(Looper.getMainLooper().queue, "mMessages")
        var count = 0
        while (message != null) {
            if (message.target?.javaClass?.name?.startsWith(HomeActivity::class.java.name) == true) count++
            message = ReflectionHelpers.getField(message, "next")
        }
        return count
    }

    @Test
    fun startButtonBouncesInOneLoopOnlyWhileShown() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup()
        // After a pause and resume exactly one message is pending, so resuming doesn't start a
        // second bounce loop; after destroy none is left.
        home.pause().resume()
        assertEquals(1, homeMessages())
        home.pause().stop().destroy()
        assertEquals(0, homeMessages())
    }

    @Test
    fun startGameOpensALevel() {
        val home = open(HomeActivity::class.java)
        click(home, R.id.start_game)
        assertStarted(MainActivity::class.java, home)
    }

    @Test
    fun recruitAddsAndSavesAStudentUpToTwelve() {
        prefs.edit().putInt("currentStudentsNum", 11).commit()
        val home = open(HomeActivity::class.java)
        waitFor { group(home, R.id.students_layout).childCount == 11 }
        click(home, R.id.zhaosheng)
        assertEquals(12, group(home, R.id.students_layout).childCount)
        assertEquals(12, prefs.getInt("currentStudentsNum", 0))
        click(home, R.id.zhaosheng)
        assertEquals(12, group(home, R.id.students_layout).childCount)
        assertEquals(12, prefs.getInt("currentStudentsNum", 0))
    }
}

package com.jalvozo.idiombaby

import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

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
        val width = prefs.getInt("item_student_w", 0)
        assertTrue(width > 0 && prefs.getInt("item_student_h", 0) > 0)
        assertEquals(width, group(home, R.id.students_layout).getChildAt(2).layoutParams.width)

        val again = Robolectric.buildActivity(HomeActivity::class.java).create().get()
        assertEquals(3, group(again, R.id.students_layout).childCount)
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

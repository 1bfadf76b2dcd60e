/*
 * Checks the result screen: its title names the level before the saved titlenum, it shows the
 * score, adds a one-time gift of 15 and ignores the back key.
 */
package com.jalvozo.idiombaby

import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class ResultActivityTest : GameTest() {
    private fun text(result: ResultActivity, id: Int) = result.findViewById<TextView>(id).text.toString()

    @Test
    fun showsTheLevelPassedAndTheScore() {
        // titlenum already points at the next level, so 5 gives 第4关; with no saved score the
        // screen shows 100.
        prefs.edit().putInt("titlenum", 5).commit()
        val result = open(ResultActivity::class.java)
        assertEquals("第4关", text(result, R.id.title_num))
        assertEquals("当前学积分：100分", text(result, R.id.learn_score))
    }

    @Test
    fun giftAddsFifteenOnceThenToasts() {
        val result = open(ResultActivity::class.java)
        click(result, R.id.getgift)
        assertEquals(115, prefs.getInt("scores", 0))
        assertEquals("当前学积分：115分", text(result, R.id.learn_score))
        assertEquals(View.VISIBLE, result.findViewById<View>(R.id.text_addscores).visibility)

        click(result, R.id.getgift)
        assertEquals(115, prefs.getInt("scores", 0))
        assertEquals("您已经领过奖励了，请继续闯关吧！", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun nextGameGoesBackToTheGame() {
        val result = open(ResultActivity::class.java)
        click(result, R.id.next_game)
        assertTrue(result.isFinishing)
        assertStarted(MainActivity::class.java, result)
    }

    @Test
    fun backKeyKeepsTheResultScreen() {
        val result = open(ResultActivity::class.java)
        // Both the down and up events of the back key are sent, as a real press would, and the
        // screen must still not finish.
        result.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        result.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertFalse(result.isFinishing)
    }
}

/*
 * Drives one full round as a console run: opens the launcher activity from the manifest's intent,
 * starts a level from home, draws the board as text, solves it by tapping tips until the level
 * finishes, then opens the result and takes the gift.
 */
package com.jalvozo.idiombaby

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The start command: the phone (Robolectric) creates the app from its manifest and opens its
 * launcher screen; this plays one level against the stand-in server and prints the screens.
 */
@RunWith(RobolectricTestRunner::class)
class StartGame {
    @Test
    fun start() {
        // Only the exact string true turns ads on; any other value, or none, keeps the switch off.
        Server.start(System.getProperty("idiom.adswitch") == "true")
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activity = Class.forName(launch.component!!.className).asSubclass(Activity::class.java)
        val home = Robolectric.buildActivity(activity, launch).setup().get() as HomeActivity
        val students = home.findViewById<ViewGroup>(R.id.students_layout)
        waitFor { students.childCount > 0 }
        println(text(home, R.id.learn_score) + "  学生: " + students.childCount)

        home.findViewById<View>(R.id.start_game).performClick()
        // Robolectric starts no activity by itself, so each next screen is built from the intent
        // the previous one recorded.
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        val tiles = main.findViewById<ViewGroup>(R.id.answer_layout)
        waitFor { tiles.childCount > 0 }
        println("广告开关: " + slotSwitch)
        println(text(main, R.id.title_num))
        // The board is a 9×9 grid of full-width dots; each cell's margins divided by the item size
        // give its row and column, and an empty cell prints as 口.
        val board = Array(9) { CharArray(9) { '．' } }
        val cells = main.findViewById<ViewGroup>(R.id.idiom_layout)
        for (i in 0 until cells.childCount) {
            val cell = cells.getChildAt(i) as TextView
            val params = cell.layoutParams as RelativeLayout.LayoutParams
            board[params.topMargin / main.idiomItemHeigth][params.marginStart / main.idiomItemWidth] = cell.text.firstOrNull() ?: '口'
        }
        board.forEach { println(String(it)) }
        println("字块: " + (0 until tiles.childCount).joinToString(" ") { (tiles.getChildAt(it) as TextView).text })
        // Each tips tap fills the selected blank, and the last fill finishes the level, which ends
        // the loop.
        while (!main.isFinishing) {
            println("提示: " + main.currentClickedAnswer!!.s)
            main.findViewById<View>(R.id.tips).performClick()
        }

        val result = Robolectric.buildActivity(ResultActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        println(text(result, R.id.title_num) + " 过关  " + text(result, R.id.learn_score))
        result.findViewById<View>(R.id.getgift).performClick()
        println("领取奖励: " + text(result, R.id.learn_score))
    }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()
}

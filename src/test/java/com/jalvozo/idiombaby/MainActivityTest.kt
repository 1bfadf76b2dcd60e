/*
 * Opens MainActivity on the level picked by the titlenum pref and checks the board and answer
 * tiles built from the server's level, selecting blanks, filling cells by tile or tips, and the
 * move to the result screen.
 */
package com.jalvozo.idiombaby

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * Level 9 (titlenum 1) of stubs/levels.json: 一心一意 across, 心想事成 down; 心, 意 and 事 are blank.
 */
class MainActivityTest : GameTest() {
    /**
     * Saves titlenum before the activity opens, then runs the looper until answer tiles appear,
     * since the level comes from the server.
     */
    private fun level(titlenum: Int = 1): MainActivity {
        prefs.edit().putInt("titlenum", titlenum).commit()
        val main = open(MainActivity::class.java)
        waitFor { group(main, R.id.answer_layout).childCount > 0 }
        return main
    }

    private fun cell(main: MainActivity, index: Int) = group(main, R.id.idiom_layout).getChildAt(index) as TextView

    private fun tile(main: MainActivity, s: String): View {
        val tiles = group(main, R.id.answer_layout)
        // first throws when no tile shows that character, so a missing tile fails the test right
        // here.
        return (0 until tiles.childCount).map { tiles.getChildAt(it) as TextView }.first { it.text == s }
    }

    @Test
    fun loadsLevelTitlenumPlusEightOnAMeasuredThenCachedBoard() {
        val main = level(2)
        assertEquals("第2关", main.findViewById<TextView>(R.id.title_num).text.toString())
        val cells = (0..9).map { cell(main, it).text.toString() }
        assertEquals(listOf("画", "蛇", "", "足", "", "多", "谋", "", "多", ""), cells)
        val tiles = group(main, R.id.answer_layout)
        assertEquals(listOf("才", "智", "添", "艺"), (0..3).map { (tiles.getChildAt(it) as TextView).text.toString() }.sorted())
        assertEquals("添", main.currentClickedAnswer!!.s)
        val params = cell(main, 0).layoutParams as RelativeLayout.LayoutParams
        assertTrue(main.idiomItemWidth > 0)
        assertEquals(main.idiomItemWidth, prefs.getInt("idiomItemWidth", 0))
        // Margins are whole multiples of the item size, the same grid StartGame reads back by
        // dividing.
        assertEquals(main.idiomItemWidth * 1, params.marginStart)
        assertEquals(main.idiomItemHeigth * (8 - 5), params.topMargin)

        // Reopening level 2 once the width is saved still builds the same ten cells.
        assertEquals(10, group(level(2), R.id.idiom_layout).childCount)
    }

    @Test
    fun tappingABlankSelectsIt() {
        val main = level()
        cell(main, 3).performClick()
        assertSame(cell(main, 3), main.currentClikedView)
        assertEquals("意", main.currentClickedAnswer!!.s)
    }

    @Test
    fun rightTileFillsTheCellAndMovesOnWrongTileLeavesIt() {
        val main = level()
        // At first the selected blank is cell 1, whose answer is 心: tapping 意 leaves the tile
        // shown and the cell empty, while tapping 心 hides the tile, fills the cell and moves the
        // selection on to 意.
        tile(main, "意").performClick()
        assertEquals(View.VISIBLE, tile(main, "意").visibility)
        assertEquals("", cell(main, 1).text.toString())

        tile(main, "心").performClick()
        assertEquals(View.GONE, tile(main, "心").visibility)
        assertEquals("心", cell(main, 1).text.toString())
        assertEquals("意", main.currentClickedAnswer!!.s)
    }

    @Test
    fun lastTileSavesTheNextLevelAndOpensTheResult() {
        val main = level()
        listOf("心", "意", "事").forEach { tile(main, it).performClick() }
        assertEquals(2, prefs.getInt("titlenum", 0))
        assertStarted(ResultActivity::class.java, main)
        assertTrue(main.isFinishing)
    }

    @Test
    fun tipsPlacesTheTileOfTheSelectedBlank() {
        val main = level()
        // Selecting cell 5, whose answer is 事, makes tips fill that cell and hide the 事 tile
        // rather than answer the first blank.
        cell(main, 5).performClick()
        click(main, R.id.tips)
        assertEquals("事", cell(main, 5).text.toString())
        assertEquals(View.GONE, tile(main, "事").visibility)
    }

    @Test
    fun backClosesTheLevel() {
        val main = level()
        click(main, R.id.back)
        assertTrue(main.isFinishing)
    }
}

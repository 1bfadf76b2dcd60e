/*
 * Each test opens home against a server whose ad switch is on, then drives a screen and checks
 * which activity starts, what is saved and which toast shows, online first and then after
 * networkOff.
 */
package com.jalvozo.idiombaby

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/**
 * With the server's ad switch on, through the ad SDK's stand-in: its ads close at once, and its
 * loads fail while the phone has no network.
 */
class AdsTest : GameTest() {
    /**
     * Server.start sets the switch before home opens, and waitFor runs the main looper until
     * slotSwitch reads true, so later clicks see ads on.
     */
    private fun homeWithAds(): HomeActivity {
        Server.start(true)
        val home = open(HomeActivity::class.java)
        waitFor { slotSwitch }
        return home
    }

    @Test
    fun adSwitchIsTheServersAnswer() {
        homeWithAds()
        // A new home opened after the switch goes off must bring slotSwitch back to false.
        Server.start(false)
        open(HomeActivity::class.java)
        waitFor { !slotSwitch }
    }

    @Test
    fun everyFourthStartShowsAVideoAdFirst() {
        val home = homeWithAds()
        repeat(4) {
            click(home, R.id.start_game)
            assertStarted(MainActivity::class.java, home)
        }
        // Clicks five to seven still open the level offline; only the eighth needs a video, whose
        // load fails, so nothing starts and the offline toast shows.
        networkOff()
        repeat(3) {
            click(home, R.id.start_game)
            assertStarted(MainActivity::class.java, home)
        }
        click(home, R.id.start_game)
        assertNull(started(home))
        assertEquals("断网啦...", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun recruitGoesThroughARewardVideo() {
        val home = homeWithAds()
        // With no saved count, home shows one student; the reward video closes at once, so one tap
        // makes two and saves 2.
        waitFor { group(home, R.id.students_layout).childCount == 1 }
        click(home, R.id.zhaosheng)
        assertEquals(2, group(home, R.id.students_layout).childCount)
        assertEquals(2, prefs.getInt("currentStudentsNum", 0))

        networkOff()
        click(home, R.id.zhaosheng)
        assertEquals(2, group(home, R.id.students_layout).childCount)
        assertEquals("断网啦...请连接后再领取", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun giftGoesThroughAnInterstitial() {
        homeWithAds()
        val result = open(ResultActivity::class.java)
        click(result, R.id.getgift)
        // From the default score of 100, the closed interstitial adds the gift of 15 just once.
        assertEquals(115, prefs.getInt("scores", 0))
        click(result, R.id.getgift)
        assertEquals(115, prefs.getInt("scores", 0))
        assertEquals("您已经领过奖励了，请继续闯关吧！", ShadowToast.getTextOfLatestToast())

        networkOff()
        click(open(ResultActivity::class.java), R.id.getgift)
        assertEquals(115, prefs.getInt("scores", 0))
        assertEquals("断网啦...连接后再领取吧！", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun everySecondNextGameShowsAFeedAdWhoseDislikeReturnsToTheGame() {
        homeWithAds()
        val first = open(ResultActivity::class.java)
        click(first, R.id.next_game)
        assertStarted(MainActivity::class.java, first)

        val second = open(ResultActivity::class.java)
        click(second, R.id.next_game)
        assertNull(started(second))
        val ad = group(second, R.id.ad_layout)
        assertEquals(View.VISIBLE, ad.visibility)
        assertEquals(1, ad.childCount)
        assertFalse(second.isFinishing)

        // A tap on the blank ad view stands in for a dislike, which hides the ad, finishes the
        // screen and opens the level.
        ad.getChildAt(0).performClick()
        assertEquals(View.GONE, ad.visibility)
        assertTrue(second.isFinishing)
        assertStarted(MainActivity::class.java, second)
    }
}

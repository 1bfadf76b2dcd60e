/*
 * Runs the home screen: a grid of up to twelve student cards, a score label and a start button
 * that opens MainActivity. Card sizes come from measuring the grid layout once and are then cached
 * in the "idiomcache" preferences, along with the student count, so later launches can lay out
 * cards in onCreate without waiting for a measure pass. A remote switch fetched in initData sets
 * slotSwitch. When slotSwitch is on, every fourth start tap shows a full-screen ad first, and
 * recruiting a student goes through a reward video ad. onResume wires the recruit and alert
 * listeners and starts a repeating bounce animation, which onPause stops.
 */
package com.jalvozo.idiombaby

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.jalvozo.idiombaby.utils.AD_SWITCH
import com.jalvozo.idiombaby.utils.MyCallback
import com.jalvozo.idiombaby.utils.TToast
import com.jalvozo.idiombaby.utils.post
import com.google.gson.Gson

import java.io.IOException

import kotlinx.android.synthetic.main.activity_home.*

import okhttp3.Call
import okhttp3.Response

class HomeActivity : AppCompatActivity(),ViewTreeObserver.OnPreDrawListener {
    // Created on first use: the application is still null while the activity is constructed.
    val mTTAdNative: TTAdNative by lazy { TTAdSdk.getAdManager().createAdNative(application) }
    /**
     * Number of cards shown, from 1 up to 12; it is persisted under "currentStudentsNum" whenever
     * a student is added.
     */
    var currentStudentsNum = 1
    /**
     * Gap between neighbouring cards, both horizontally and vertically, in the same pixel units as
     * the measured layout.
     */
    val margin = 20
    /**
     * Card height and width; a value of 0 means no cached size exists yet and the layout must be
     * measured first.
     */
    var item_student_h = 0
    var item_student_w = 0
    var scores = 0
    /**
     * Each ad reference is held only between its load callback and its show call.
     */
    var mttRewardVideoAd: TTRewardVideoAd? = null
    var mttFullVideoAd: TTFullScreenVideoAd? = null
    lateinit var startBounceHandler: Handler

    /**
     * Keeps the "downloading" toast to one per download run; onIdle clears it so the next run
     * shows it again.
     */
    var mHasShowDownloadActive = false //用来控制是否重复进行

    override fun onPreDraw(): Boolean {
        // The width subtracts the left padding twice, for both sides, and three gaps for four
        // columns. For example, width 1000, padding 20 and margin 20 give 1000 - 40 - 60 = 900, so
        // each card is 225 wide.
        val layout_w = students_layout.measuredWidth - students_layout.paddingLeft * 2 - margin * 3
        val layout_h = students_layout.measuredHeight
        item_student_w = layout_w / 4
        // There are three rows, so a measured height of 900 gives cards 300 high; row gaps are not
        // subtracted here.
        item_student_h = layout_h / 3
        getSharedPreferences("idiomcache", Context.MODE_PRIVATE).edit().putInt(
            "item_student_w",
            item_student_w
        ).commit()
        getSharedPreferences("idiomcache", Context.MODE_PRIVATE).edit().putInt(
            "item_student_h",
            item_student_h
        ).commit()
        // Removing the listener first makes the cards get added once; otherwise every later
        // pre-draw pass would add the whole set again.
        students_layout.viewTreeObserver.removeOnPreDrawListener(this)
        for (student_index in 1..currentStudentsNum) {
            addStudent(student_index)
        }
        // Returning true lets the current frame draw instead of cancelling it.
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // The title feature must be requested before setContentView adds content to the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        initData()
        //缓存获取获取学生数据
        item_student_w = getSharedPreferences("idiomcache", Context.MODE_PRIVATE).getInt(
            "item_student_w",
            0
        )
        item_student_h = getSharedPreferences("idiomcache", Context.MODE_PRIVATE).getInt(
            "item_student_h",
            0
        )
        currentStudentsNum = getSharedPreferences("idiomcache", Context.MODE_PRIVATE).getInt(
            "currentStudentsNum",
            1
        )
        // Without cached sizes the cards cannot be placed yet, so adding them is deferred to
        // onPreDraw, which also stores the sizes for next time.
        if (item_student_w == 0 || item_student_h == 0) {
            students_layout.viewTreeObserver.addOnPreDrawListener(this)
        } else {
            for (student_index in 1..currentStudentsNum) {
                addStudent(student_index)
            }
        }

        start_game.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startClickCount += 1
                if (slotSwitch) {
                    // With the switch on, taps 4, 8, 12 and so on load a full-screen ad, and
                    // MainActivity opens from that ad's onAdClose instead of here. If the load
                    // fails, only a toast appears and that tap opens nothing.
                    if (startClickCount % 4 == 0) {
                        loadFullScreemAd()
                    } else {
                        startActivity(Intent(this@HomeActivity, MainActivity::class.java))
                    }
                } else {
                    startActivity(Intent(this@HomeActivity, MainActivity::class.java))
                }
            }
        })
    }

    /**
     * The full-screen ad is requested in portrait at 1080x1920. Once loaded, it is shown at once
     * rather than cached for a later tap.
     */
    private fun loadFullScreemAd() {
        val adslot = AdSlot.Builder()
            .setCodeId(codeId_fullScreenVedio)
            .setSupportDeepLink(true)
            .setImageAcceptedSize(1080, 1920)
            .setOrientation(TTAdConstant.VERTICAL)
            .build()

        mTTAdNative.loadFullScreenVideoAd(
            adslot,
            object : TTAdNative.FullScreenVideoAdListener {
                override fun onError(code: Int, msg: String?) {
                    TToast.show(this@HomeActivity, "断网啦...")
                }

                override fun onFullScreenVideoAdLoad(fullScreenVideoAd: TTFullScreenVideoAd?) {
                    mttFullVideoAd = fullScreenVideoAd
                    // The close listener is what continues to MainActivity, so it is attached
                    // before showFullScreenVideoAd is called.
                    mttFullVideoAd!!.setFullScreenVideoAdInteractionListener(object :
                        TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                        override fun onAdVideoBarClick() {

                        }

                        override fun onAdShow() {

                        }

                        override fun onAdClose() {
                            startActivity(Intent(this@HomeActivity, MainActivity::class.java))
                        }

                        override fun onSkippedVideo() {

                        }

                        override fun onVideoComplete() {

                        }

                    })
                    if (mttFullVideoAd != null) {
                        mttFullVideoAd!!.showFullScreenVideoAd(this@HomeActivity)
                        // The reference is dropped after one show, so the next fourth tap loads a
                        // new ad.
                        mttFullVideoAd = null
                    }
                }

                override fun onFullScreenVideoCached() {

                }
            }
        )
    }

    private fun initData() {
        // The request body is a JSON object holding the app name and version, serialised by Gson
        // and posted to the AD_SWITCH address.
        val myHashMap: HashMap<String, String> = HashMap()
        myHashMap.put("app_name", "成语升学路")
        myHashMap.put("app_version", "1.1")
        val myGson: Gson = Gson()
        post(myGson.toJson(myHashMap), object : MyCallback {
            override fun onResponse(call: Call, response: Response) {
                // The response body is parsed as AdSwitchData, and its data field becomes the
                // slotSwitch flag that the start and recruit listeners read.
                slotSwitch = myGson.fromJson(response.body!!.string(), AdSwitchData::class.java).data
                //判断广告开关并申请权限
                if (slotSwitch) {
                    // The ad SDK's permission request is made only when ads are switched on.
                    TTAdSdk.getAdManager().requestPermissionIfNecessary(this@HomeActivity)
                }
            }

            override fun onFailure(call: Call, e: IOException) {

            }
        }, AD_SWITCH)
    }

    /**
     * Places card number index (counting from 1) into a 4-column, 3-row grid by setting its start
     * and top margins inside the RelativeLayout.
     */
    fun addStudent(index: Int) {
        var item_student = LayoutInflater.from(this).inflate(R.layout.item_student, null)
        // The column is index mod 4 minus 1, with -1 mapped to the last column. For example, index
        // 4 gives 4 % 4 - 1 = -1, so column 3, and index 6 gives column 1.
        var index_x = index % 4 - 1
        if (index_x == -1) {
            index_x = 3
        }
        // Indexes 1-4 go to row 0, 5-8 to row 1 and 9-12 to row 2; callers stop adding at 12.
        var index_y = when {
            index <= 4 -> {
                0
            }
            (index in 5..8) -> {
                1
            }
            (index in 9..12) -> {
                2
            }
            else -> {
                0
            }
        }
        // The card was inflated without a parent, so it gets layout params only when added here;
        // size and margins are therefore set after addView.
        students_layout.addView(item_student)
        item_student.layoutParams.width = item_student_w
        item_student.layoutParams.height = item_student_h
        (item_student.layoutParams as RelativeLayout.LayoutParams).marginStart =
            index_x * (item_student_w + margin)
        (item_student.layoutParams as RelativeLayout.LayoutParams).topMargin =
            index_y * (item_student_h + margin)


        YoYo.with(Techniques.SlideInLeft)
            .duration(700)
            .playOn(item_student)
    }

    override fun onResume() {
        super.onResume()
        // The stored score is reread on every resume, so the label shows the latest saved value
        // when returning to this screen.
        scores = getSharedPreferences("idiomcache", Context.MODE_PRIVATE).getInt("scores", 0)
        learn_score.text = "当前学积分：" + scores.toString() + "分"
        learn_score.typeface = Typeface.createFromAsset(assets, "fonts/wawati.ttf")
        zhaosheng.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (slotSwitch) {
                    loadAndShowAd()
                } else {
                    // A count of 11 or less still leaves a free cell; incrementing before
                    // addStudent gives the new card the next grid position, and the new count is
                    // saved at once.
                    if (currentStudentsNum <= 11) {
                        currentStudentsNum += 1
                        addStudent(currentStudentsNum)
                        getSharedPreferences("idiomcache", Context.MODE_PRIVATE).edit().putInt(
                            "currentStudentsNum",
                            currentStudentsNum
                        ).commit()
                    } else {
                        upgrade()
                    }
                }
            }
        })

        alert_image.setOnClickListener { v ->
            YoYo.with(Techniques.Tada).duration(700).repeat(1).playOn(v)
        }

        // Message 1 re-sends itself every 10 seconds, so the start button keeps bouncing; the loop
        // starts on every resume and onPause removes it.
        startBounceHandler = object : Handler() {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                YoYo.with(Techniques.Tada).duration(1000).repeatMode(ValueAnimator.RESTART).playOn(start_game)
                sendEmptyMessageDelayed(1, 10000)
            }
        }
        startBounceHandler.sendEmptyMessage(1)
    }

    override fun onPause() {
        super.onPause()
        startBounceHandler.removeMessages(1)
    }

    /**
     * Loads a reward video in landscape with one "学生" as the reward. A student is added when the
     * ad is closed, and past twelve students upgrade is called instead.
     */
    private fun loadAndShowAd() {
        val adSlot = AdSlot.Builder()
            .setCodeId(codeId_rewardVideo)
            .setSupportDeepLink(true)
            .setImageAcceptedSize(1080, 1920)
            .setRewardName("学生") //奖励的名称
            .setRewardAmount(1)
            .setUserID("") //用户id
            .setOrientation(TTAdConstant.HORIZONTAL) //设置期望的视频播放方向
            .build()
        mTTAdNative.loadRewardVideoAd(
            adSlot,
            object : TTAdNative.RewardVideoAdListener {
                override fun onError(code: Int, message: String?) {
                    TToast.show(this@HomeActivity, "断网啦...请连接后再领取")
                }

                override fun onRewardVideoAdLoad(rewardVideoAd: TTRewardVideoAd?) {
                    mttRewardVideoAd = rewardVideoAd
                    // A null ad ends the callback here, so the listeners and show call below only
                    // run on a loaded ad.
                    mttRewardVideoAd ?: return
                    mttRewardVideoAd!!.setRewardAdInteractionListener(object :
                        TTRewardVideoAd.RewardAdInteractionListener {
                        override fun onAdShow() {

                        }

                        override fun onAdVideoBarClick() {
                        }

                        override fun onAdClose() {
                            // The same cap of twelve as the direct recruit path in onResume,
                            // applied when the reward ad closes.
                            if (currentStudentsNum <= 11) {
                                currentStudentsNum += 1
                                addStudent(currentStudentsNum)
                                getSharedPreferences("idiomcache", Context.MODE_PRIVATE).edit().putInt(
                                    "currentStudentsNum",
                                    currentStudentsNum
                                ).commit()
                            } else {
                                upgrade()
                            }
                        }

                        override fun onVideoError() {
                        }

                        override fun onVideoComplete() {
                        }

                        override fun onRewardVerify(
                            rewardVerify: Boolean,
                            rewardAmount: Int,
                            rewardName: String?
                        ) {
                        }

                        override fun onSkippedVideo() {
                        }

                    })
                    // These callbacks report progress of an app download started from the ad,
                    // through toasts.
                    mttRewardVideoAd!!.setDownloadListener(object : TTAppDownloadListener {
                        override fun onIdle() {
                            mHasShowDownloadActive = false
                        }

                        override fun onDownloadActive(
                            totalBytes: Long,
                            currBytes: Long,
                            fileName: String?,
                            appName: String?
                        ) {
                            if (!mHasShowDownloadActive) {
                                mHasShowDownloadActive = true
                                TToast.show(this@HomeActivity, "下载中，点击下载区域暂停", Toast.LENGTH_LONG)
                            }
                        }

                        override fun onDownloadPaused(
                            totalBytes: Long,
                            currBytes: Long,
                            fileName: String?,
                            appName: String?
                        ) {
                            TToast.show(this@HomeActivity, "下载暂停，点击下载区域继续", Toast.LENGTH_LONG)
                        }

                        override fun onDownloadFailed(
                            totalBytes: Long,
                            currBytes: Long,
                            fileName: String?,
                            appName: String?
                        ) {
                            TToast.show(this@HomeActivity, "下载失败，点击下载区域重新下载", Toast.LENGTH_LONG)
                        }

                        override fun onInstalled(fileName: String?, appName: String?) {
                            TToast.show(this@HomeActivity, "安装完成，点击下载区域打开", Toast.LENGTH_LONG)
                        }

                        override fun onDownloadFinished(
                            totalBytes: Long,
                            fileName: String?,
                            appName: String?
                        ) {
                            TToast.show(this@HomeActivity, "下载完成，点击下载区域重新下载", Toast.LENGTH_LONG)
                        }

                    })
                    mttRewardVideoAd!!.showRewardVideoAd(this@HomeActivity)
                    // As with the full-screen ad, the reference is cleared after one show, so each
                    // recruit tap loads a fresh ad.
                    mttRewardVideoAd = null
                }

                override fun onRewardVideoCached() {

                }

            }
        )
    }

    /**
     * Called from both recruit paths once the grid already holds twelve students.
     */
    fun upgrade() {
        //todo 升级未开发
    }


}

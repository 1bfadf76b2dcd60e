/*
 * Shows the end-of-level screen: the finished level number, the stored learning score, a one-time
 * reward button and a button that goes back to MainActivity. The score and level number are read
 * from the "idiomcache" preferences, and getReward adds to the score and sets isGetGift so that
 * later taps only show a toast. When slotSwitch is on, the reward is paid only after an ad loaded
 * through mTTAdNative has been rendered, shown and dismissed. In that mode the next-game button
 * also alternates between going back and loading a second ad into ad_layout through
 * mTTAdNative_xinxiliu. Each newly loaded ad destroys the one held before it in its field, and
 * onDestroy releases whatever is left.
 */
package com.jalvozo.idiombaby

import android.animation.Animator
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.FilterWord
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.jalvozo.idiombaby.utils.DislikeDialog
import com.jalvozo.idiombaby.utils.TToast
import com.plattysoft.leonids.ParticleSystem
import kotlinx.android.synthetic.main.activity_result.*

class ResultActivity : AppCompatActivity() {

    // Holds the ad from loadChapingAd. bindAdListener shows it once it has rendered, and a newer
    // load destroys it before replacing it.
    private var mTTAd: TTNativeExpressAd? = null
    private var startTime: Long = 0
    // Set only by getReward and kept only in memory, so each new instance of this screen allows
    // one reward. If the ad load fails or the ad is never dismissed, it stays false and the button
    // can be tapped again.
    var isGetGift = false
    // Makes bindAdListener's download-in-progress toast appear once per activity instance, not on
    // every progress callback.
    private var mHasShowDownloadActive = false
    // Both loaders are created on first use: the application is still null during construction.
    val mTTAdNative: TTAdNative by lazy { TTAdSdk.getAdManager().createAdNative(application) }
    // Holds the ad from loadNativeExpressAd, whose view is drawn into ad_layout. A newer load
    // destroys it before replacing it.
    private var mTTAd_xinxiliu: TTNativeExpressAd? = null
    val mTTAdNative_xinxiliu: TTAdNative by lazy { TTAdSdk.getAdManager().createAdNative(application) }
    private var startTime_xinxiliu: Long = 0
    // Does the same once-only job as mHasShowDownloadActive, for the ad in mTTAd_xinxiliu.
    private var mHasShowDownloadActive_xinxiliu = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_result)
        if (slotSwitch) {
            TTAdSdk.getAdManager().requestPermissionIfNecessary(this)
        }
        val fontFaceNormal = Typeface.createFromAsset(assets, "fonts/wawati.ttf")
        title_num.typeface = fontFaceNormal
        val sp = getSharedPreferences("idiomcache", MODE_PRIVATE)
        val titlenum = sp.getInt("titlenum", 1)
        // The stored titlenum is shown minus one. A stored 5 reads as level 4, and with nothing
        // stored the default 1 reads as 0.
        title_num.text = "第" + (titlenum - 1) + "关"
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the score label is re-read from preferences and both click
        // listeners are replaced with new ones.
        initView()
    }

    private fun initView() {
        val sp = getSharedPreferences("idiomcache", MODE_PRIVATE)
        // An absent score defaults to 100, the same default getReward uses.
        learn_score.text = "当前学积分：" + sp.getInt("scores", 100) + "分"
        getgift.setOnClickListener {
            if (isGetGift) {
                Toast.makeText(this, "您已经领过奖励了，请继续闯关吧！", Toast.LENGTH_SHORT).show()
            } else {
                // With slotSwitch on, the reward waits for the ad: getReward runs later from
                // onAdDismiss in bindAdListener.
                if (slotSwitch) {
                    loadChapingAd()
                } else {
                    getReward()
                }
            }
        }
        next_game.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // A count of 1 goes back to MainActivity. A count of 2 loads an ad and leaves this
                // screen open.
                nextGameClickCount++
                if (slotSwitch) {
                    // every second click shows a feed ad instead of going back
                    if (nextGameClickCount % 2 == 0) {
                        loadNativeExpressAd()
                    } else {
                        finish()
                        // finish() only schedules the close, so this context can still start
                        // MainActivity on the next line.
                        startActivity(Intent(this@ResultActivity, MainActivity::class.java))
                    }
                } else {
                    finish()
                    startActivity(Intent(this@ResultActivity, MainActivity::class.java))

                }
            }

        })
    }

    private fun loadNativeExpressAd() {
        // Clears the previous ad view before a new request, so two ads never stack in ad_layout.
        ad_layout.removeAllViews()
        val adSlot = AdSlot.Builder()
                .setCodeId(codeId_xinxiliu) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(480f, 800f)
                .setImageAcceptedSize(640, 320)
                .build()

        mTTAdNative_xinxiliu.loadNativeExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, message: String) {
                TToast.show(this@ResultActivity, "断网啦...")
            }

            override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>?) {
                TToast.show(this@ResultActivity, "load", Toast.LENGTH_LONG)
                // With no ad returned, the current ad and layout are left as they are.
                if (ads == null || ads.size == 0) {
                    return
                }
                // Destroys the previously loaded ad before its reference is overwritten.
                mTTAd_xinxiliu?.destroy()
                mTTAd_xinxiliu = ads[0]
                // The listener is attached before render(), so the onRenderSuccess callback that
                // places the view is not missed.
                bindAdListenerXinxiliu(mTTAd_xinxiliu!!)
                startTime = System.currentTimeMillis()
                mTTAd_xinxiliu!!.render()
            }

        })

    }

    private fun bindAdListenerXinxiliu(ad: TTNativeExpressAd) {
        ad.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {

            override fun onAdClicked(view: View, type: Int) {

            }

            override fun onAdShow(view: View, type: Int) {
            }

            override fun onRenderFail(view: View, msg: String, code: Int) {
            }

            override fun onRenderSuccess(view: View, width: Float, height: Float) {
                // Rendering finishes asynchronously. Only on success is ad_layout made visible and
                // its content swapped for the ad's view.
                ad_layout.visibility = View.VISIBLE
                ad_layout.removeAllViews()
                ad_layout.addView(view)
            }
        })
        // Passing false selects the dislike-callback branch of bindDislike, not the DislikeDialog
        // branch.
        bindDislike(ad, false)
        // 4: download-type ad
        if (ad.getInteractionType() != 4) {
            return
        }
        ad.setDownloadListener(object : TTAppDownloadListener {
            override fun onIdle() {
                TToast.show(this@ResultActivity, "点击开始下载", Toast.LENGTH_LONG)
            }

            override fun onDownloadActive(totalBytes: Long, currBytes: Long, fileName: String, appName: String) {
                if (!mHasShowDownloadActive_xinxiliu) {
                    mHasShowDownloadActive_xinxiliu = true
                    TToast.show(this@ResultActivity, "下载中，点击暂停", Toast.LENGTH_LONG)
                }

            }

            override fun onDownloadPaused(totalBytes: Long, currBytes: Long, fileName: String, appName: String) {
                TToast.show(this@ResultActivity, "下载暂停，点击继续", Toast.LENGTH_LONG)
            }

            override fun onDownloadFailed(totalBytes: Long, currBytes: Long, fileName: String, appName: String) {
                TToast.show(this@ResultActivity, "下载失败，点击重新下载", Toast.LENGTH_LONG)
            }

            override fun onDownloadFinished(totalBytes: Long, fileName: String, appName: String) {
                TToast.show(this@ResultActivity, "点击安装", Toast.LENGTH_LONG)
            }

            override fun onInstalled(fileName: String, appName: String) {
                TToast.show(this@ResultActivity, "安装完成，点击图片打开", Toast.LENGTH_LONG)
            }
        })
    }

    /**
     * * 设置广告的dislike
     * * @param ad
     * * @param customStyle 是否自定义样式，true:样式自定义
     */
    private fun bindDislike(ad: TTNativeExpressAd, customStyle: Boolean) {
        // Both branches react to a chosen dislike reason the same way: they remove and hide the
        // ad, close this screen and open MainActivity.
        if (customStyle) {
            //使用自定义样式
            val words = ad.getFilterWords()
            // With no filter words there is nothing to list in the custom dialog, so no dislike
            // handling is attached at all.
            if (words == null || words.isEmpty())
                return
            val dislikeDialog = DislikeDialog(this@ResultActivity, words)
            dislikeDialog.setOnDislikeItemClick(object : DislikeDialog.OnDislikeItemClick {
                override fun onItemClick(filterWord: FilterWord) {
                    ad_layout.removeAllViews()
                    ad_layout.visibility = View.GONE
                    finish()
                    startActivity(Intent(this@ResultActivity, MainActivity::class.java))
                }
            })
            ad.setDislikeDialog(dislikeDialog)
            return
        }
        ad.setDislikeCallback(this@ResultActivity, object : TTAdDislike.DislikeInteractionCallback {
            override fun onSelected(position: Int, value: String) {
                ad_layout.removeAllViews()
                ad_layout.visibility = View.GONE
                finish()
                startActivity(Intent(this@ResultActivity, MainActivity::class.java))
            }

            override fun onCancel() {
            }

        })
    }


    private fun getReward() {
        //奖励掉落的动画
        var particleSystem = ParticleSystem(this@ResultActivity, 1000, R.mipmap.star, 2000)
                .setSpeedModuleAndAngleRange(0.05f, 0.2f, 0, 360)
                .setRotationSpeed(40f)
                .setAcceleration(0.000000f, 90)
        // Up to 1000 star particles live 2000 ms each. 200 are emitted once from the getgift
        // button, at speeds from 0.05 to 0.2, at any angle from 0 to 360 degrees and with zero
        // acceleration.
        particleSystem.oneShot(getgift, 200)
        //更新积分
        val sp = getSharedPreferences("idiomcache", MODE_PRIVATE)
        var scores = sp.getInt("scores", 100)

        // Adds 15 to the stored score, so a first reward on the default of 100 stores 115.
        scores = scores + 15
        // commit() writes synchronously, so the new score is stored before the label below shows
        // it.
        sp.edit().putInt("scores", scores).commit()
        // text_addscores is made visible, floated up and faded over 1500 ms, then hidden again
        // when the animation ends.
        text_addscores.visibility = View.VISIBLE
        YoYo.with(Techniques.FadeOutUp)
                .duration(1500)
                .withListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) {
                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        text_addscores.visibility = View.GONE
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                    }

                    override fun onAnimationStart(animation: Animator?) {
                    }

                }).playOn(text_addscores)
        learn_score.text = "当前学积分：" + scores + "分"
        // The flag is set only after the score is saved, which blocks any further reward on this
        // screen.
        isGetGift = true
    }

    private fun loadChapingAd() {
        //插屏广告
        val adSlot = AdSlot.Builder()
                .setCodeId(codeId_chaping)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(350f, 0f)
                .setImageAcceptedSize(640, 320)
                .build()
        mTTAdNative.loadInteractionExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, message: String) {
                // The load failed, so no reward is paid and isGetGift stays false, which lets the
                // user retry.
                TToast.show(this@ResultActivity, "断网啦...连接后再领取吧！")
            }

            override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>?) {
                // An empty result pays no reward either, and the button stays usable.
                if (ads == null || ads.isEmpty()) {
                    return
                }
                // Destroys the earlier ad before the new one replaces it in mTTAd.
                mTTAd?.destroy()
                mTTAd = ads.get(0)
                bindAdListener(mTTAd!!)
                startTime = System.currentTimeMillis()
                mTTAd!!.render()
            }
        })

    }

    fun bindAdListener(ad: TTNativeExpressAd) {
        ad.setExpressInteractionListener(object : TTNativeExpressAd.AdInteractionListener {

            override fun onAdClicked(view: View, type: Int) {

            }

            override fun onAdShow(view: View, type: Int) {

            }

            override fun onRenderFail(view: View, msg: String, code: Int) {

            }

            override fun onRenderSuccess(view: View, width: Float, height: Float) {
                if (mTTAd != null)
                    // Once rendered, the ad is shown over this activity.
                    mTTAd!!.showInteractionExpressAd(this@ResultActivity)
            }

            override fun onAdDismiss() {
                // Dismissing the shown ad is the only path to getReward when slotSwitch is on. A
                // render failure therefore pays nothing.
                getReward()
            }
        })
        // 4: download-type ad
        if (ad.getInteractionType() != 4) {
            return
        }
        ad.setDownloadListener(object : TTAppDownloadListener {
            override fun onIdle() {
                TToast.show(this@ResultActivity, "点击开始下载", Toast.LENGTH_LONG)
            }

            override fun onDownloadActive(totalBytes: Long, currBytes: Long, fileName: String, appName: String) {
                // Shows the in-progress toast only for the first progress callback, through the
                // mHasShowDownloadActive flag.
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true
                    TToast.show(this@ResultActivity, "下载中，点击暂停", Toast.LENGTH_LONG)
                }
            }

            override fun onDownloadPaused(totalBytes: Long, currBytes: Long, fileName: String, appName: String) {
                TToast.show(this@ResultActivity, "下载暂停，点击继续", Toast.LENGTH_LONG)

            }

            override fun onDownloadFailed(totalBytes: Long, currBytes: Long, fileName: String, appName: String) {
                TToast.show(this@ResultActivity, "下载失败，点击重新下载", Toast.LENGTH_LONG)
            }

            override fun onDownloadFinished(totalBytes: Long, fileName: String, appName: String) {
                TToast.show(this@ResultActivity, "点击安装", Toast.LENGTH_LONG)
            }

            override fun onInstalled(fileName: String, appName: String) {
                TToast.show(this@ResultActivity, "安装完成，点击图片打开", Toast.LENGTH_LONG)
            }

        })
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key returns false without reaching the superclass, where the default back
            // handling starts. Every other key goes to the superclass.
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the interstitial ad held in mTTAd and the feed ad in mTTAd_xinxiliu.
        if (mTTAd != null) {
            mTTAd!!.destroy()
        }
        if (mTTAd_xinxiliu != null) {
            mTTAd_xinxiliu!!.destroy()
        }
    }


}

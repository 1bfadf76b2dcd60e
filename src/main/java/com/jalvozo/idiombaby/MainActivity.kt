/*
 * Shows a 9 x 9 idiom board for the saved level and a set of shuffled answer tiles beneath it.
 * onCreate loads the level and the cached cell size; without a cached size, onPreDraw measures the
 * board once, caches the size and then requests the level, otherwise the request is sent at once.
 * The server's config goes to initIdiom, which builds each board cell with configItemView and then
 * the tiles with configAnswerItemLayout. currentClickedAnswer and currentClikedView hold the
 * selected blank cell. Tile clicks fill it and move the selection on, and after the last blank
 * they save the next level and open ResultActivity.
 */
package com.jalvozo.idiombaby

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.get

import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.jalvozo.idiombaby.utils.MyCallback
import com.jalvozo.idiombaby.utils.TToast
import com.jalvozo.idiombaby.utils.post
import com.google.gson.Gson

import java.io.IOException

import okhttp3.Call
import okhttp3.Response

class MainActivity : AppCompatActivity(), ViewTreeObserver.OnPreDrawListener {
    /**
     * Registered only when no cell size is cached. It removes itself after measuring, so later
     * frames neither recompute the size nor refetch the level. Returning true lets this frame
     * draw.
     */
    override fun onPreDraw(): Boolean {
        // The board is a 9 x 9 grid of cells
        val layoutWidth =
            findViewById<RelativeLayout>(R.id.idiom_layout).measuredWidth - 2 * findViewById<RelativeLayout>(
                R.id.idiom_layout
            ).paddingLeft
        // Padding is subtracted twice per axis, taking the left and top padding as equal to the
        // right and bottom. For example, measured 990 px with 45 px padding gives 900 px, and 900
        // / 9 gives 100 px cells; integer division drops any remainder.
        val layoutHeight =
            findViewById<RelativeLayout>(R.id.idiom_layout).measuredHeight - 2 * findViewById<RelativeLayout>(
                R.id.idiom_layout
            ).paddingTop
        idiomItemWidth = layoutWidth / 9
        idiomItemHeigth = layoutHeight / 9
        // commit() writes synchronously, so onCreate can read the size back on the next launch and
        // skip measuring.
        getSharedPreferences("idiomcache", MODE_PRIVATE).edit().putInt(
            "idiomItemWidth",
            idiomItemWidth
        ).commit()
        getSharedPreferences("idiomcache", MODE_PRIVATE).edit().putInt(
            "idiomItemHeigth",
            idiomItemHeigth
        ).commit()
        Log.d("宽高", layoutWidth.toString() + "&&" + layoutHeight)
        findViewById<RelativeLayout>(R.id.idiom_layout).viewTreeObserver.removeOnPreDrawListener(this)
        // The server level is the stored level plus 8, so stored level 1 requests lvl 9.
        requestData(titlenum + 8)
        return true
    }

    /**
     * s is the character for one blank cell, posx and posy are its grid position, and textView is
     * its board view. Equality compares all fields, so remove() in the tile handler matches an
     * equal copy, not only the same instance.
     */
    data class AnwserItem(val s: String, val posx: Int, val posy: Int, val textView: TextView? = null)


    /**
     * Cell size in pixels; 0 means it has not been measured yet.
     */
    var idiomItemWidth: Int = 0
    var idiomItemHeigth: Int = 0
    /**
     * Posts {"lvl": titlenum} as JSON to "/game/unlock". A failure only shows a toast; the board
     * stays empty.
     */
    private fun requestData(titlenum:Int) {
        val req = mutableMapOf<String, Any>()
        req["lvl"] = titlenum
        post(Gson().toJson(req), object : MyCallback {
            override fun onFailure(call: Call, e: IOException) {
                runOnUiThread { TToast.show(this@MainActivity, "断网啦...") }
            }

            override fun onResponse(call: Call, response: Response) {
                // The body is parsed where the callback runs; initIdiom moves its view work onto
                // the UI thread itself.
                val data = Gson().fromJson(response.body!!.string(), IdiomResposeData::class.java)
                initIdiom(data.data.conf)
            }

        }, "/game/unlock")
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // Must come before setContentView, which fixes the window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val tf = Typeface.createFromAsset(assets, "fonts/wawati.ttf")
        findViewById<TextView>(R.id.title_num).typeface = tf
        // Defaults to level 1 and size 0; a 0 in either dimension triggers measuring below.
        titlenum = getSharedPreferences("idiomcache", MODE_PRIVATE).getInt("titlenum", 1)
        idiomItemWidth = getSharedPreferences("idiomcache", MODE_PRIVATE).getInt("idiomItemWidth", 0)
        idiomItemHeigth = getSharedPreferences("idiomcache", MODE_PRIVATE).getInt("idiomItemHeigth",0)
        if (idiomItemWidth == 0 || idiomItemHeigth == 0)
            findViewById<RelativeLayout>(R.id.idiom_layout).viewTreeObserver.addOnPreDrawListener(this)
        else {
            requestData(titlenum + 8)
        }
        findViewById<TextView>(R.id.title_num).text = "第${titlenum}关"
        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.tips).setOnClickListener {
            // A hint clicks the first visible answer tile whose character matches the selected
            // cell, reusing the tile's own placing logic; placed tiles stay in the layout, hidden.
            if (currentClickedAnswer != null) {
                // Tiles are checked in their shuffled layout order, and hidden tiles are skipped
                // because they are already placed.
                for (i in 0 until findViewById<RelativeLayout>(R.id.answer_layout).childCount) {
                    val anwserItem = findViewById<RelativeLayout>(R.id.answer_layout)[i].tag as AnwserItem
                    if (currentClickedAnswer!!.s == anwserItem.s && findViewById<RelativeLayout>(R.id.answer_layout)[i].visibility == View.VISIBLE) {
                        findViewById<RelativeLayout>(R.id.answer_layout)[i].performClick()
                        break
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Every blank cell, in config order. It is passed as unfilledAnswers and shrinks as blanks are
     * filled; its first entry becomes the next selection.
     */
    val answerList = arrayListOf<AnwserItem>()
    /**
     * The selected blank cell and its view. Both are set by the first blank built and then updated
     * by cell and tile clicks.
     */
    var currentClickedAnswer: AnwserItem? = null
    var currentClikedView: TextView? = null
    var titlenum = 0

    /**
     * word, posx and posy are parallel arrays indexed together; answer lists the indices that
     * become blanks. For example, if answer contains 3, word[3] is hidden and becomes a tile.
     */
    private fun initIdiom(idiomData: IdiomData) {
        val size = idiomData.word.size
        this.runOnUiThread {
            for (i in 0 until size) {
                configItemView(
                    idiomData.posx[i],
                    idiomData.posy[i],
                    idiomData.word[i],
                    idiomData.answer.contains(i),
                    i
                )
            }
            // Runs after the loop, so answerList holds every blank before the tiles are made.
            configAnswerItemLayout(answerList)
        }
    }

    /**
     * The tiles are a shuffled copy, laid out 9 per row with a 10 px gap. With 100 px cells, tile
     * 10 gets marginStart 110 and topMargin 100. unfilledAnswers shrinks as answers are placed.
     */
    private fun configAnswerItemLayout(unfilledAnswers: ArrayList<AnwserItem>) {
        // Shuffling a copy keeps answerList in config order, which decides which blank is selected
        // next.
        val shuffledAnswers = ArrayList(unfilledAnswers)
        shuffledAnswers.shuffle()
        for (i in 0 until shuffledAnswers.size) {
            val typeface = Typeface.createFromAsset(assets, "fonts/jiankatong.TTF")
            val tile = LayoutInflater.from(this).inflate(R.layout.item_idiom, null) as TextView
            tile.typeface = typeface
            tile.tag = shuffledAnswers.get(i)
            findViewById<RelativeLayout>(R.id.answer_layout).addView(tile)
            tile.layoutParams.width = idiomItemWidth
            tile.layoutParams.height = idiomItemHeigth
            tile.background = resources.getDrawable(R.mipmap.bg_anwser)
            tile.text = shuffledAnswers.get(i).s
            (tile.layoutParams as RelativeLayout.LayoutParams).marginStart =
                (idiomItemWidth + 10) * (i % 9)
            (tile.layoutParams as RelativeLayout.LayoutParams).topMargin = idiomItemHeigth * (i / 9)
            tile.setOnClickListener {
                if (it.tag is AnwserItem) {
                    val anwserItem = it.tag as AnwserItem
                    // Matches by character only, so any tile with the selected cell's character
                    // fills it, whichever tile it is.
                    if (anwserItem.s == currentClickedAnswer!!.s) {
                        it.visibility = View.GONE
                        anwserItem.textView!!.text = anwserItem.s
                        anwserItem.textView.background =
                            resources.getDrawable(R.mipmap.bg_anwser)
                        // Marks the cell as filled; the cell click handler then refuses to select
                        // it.
                        anwserItem.textView.tag = 1
                        unfilledAnswers.remove(anwserItem)
                        shuffledAnswers.remove(anwserItem)
                        // The next selection is the first remaining blank in config order, not the
                        // nearest one.
                        if (unfilledAnswers.size > 0) {
                            currentClickedAnswer = unfilledAnswers[0]
                            currentClikedView = unfilledAnswers[0].textView
                            currentClickedAnswer!!.textView!!.background =
                                resources.getDrawable(R.mipmap.ic_clicked)
                        } else {
                            // The next level is saved before ResultActivity starts and this
                            // activity finishes.
                            getSharedPreferences("idiomcache", MODE_PRIVATE).edit().putInt(
                                "titlenum",
                                titlenum + 1
                            ).commit()
                            startActivity(Intent(this, ResultActivity::class.java))
                            finish()
                        }
                    } else {
                        // A wrong tile shakes and nothing else changes.
                        YoYo.with(Techniques.Tada).duration(700).repeat(1).playOn(it)
                    }
                }
            }
        }
    }


    private fun configItemView(
        x: Int,
        y: Int,
        s: String,
        isAnswer: Boolean,
        index: Int,
    ): TextView {
        val typeface = Typeface.createFromAsset(assets, "fonts/jiankatong.TTF")
        val itemView: TextView
        // Reuses the board child at this index when one exists and shows it again; otherwise a new
        // cell is inflated. Cells are therefore matched to config entries by position.
        if (index >= findViewById<RelativeLayout>(R.id.idiom_layout).childCount) {
            itemView = LayoutInflater.from(this).inflate(R.layout.item_idiom, null) as TextView
            findViewById<RelativeLayout>(R.id.idiom_layout).addView(itemView)
        } else {
            itemView = findViewById<RelativeLayout>(R.id.idiom_layout)[index] as TextView
            itemView.visibility = View.VISIBLE
        }
        itemView.typeface = typeface
        itemView.layoutParams.width = idiomItemWidth
        itemView.layoutParams.height = idiomItemHeigth
        if (isAnswer) {
            itemView.background = resources.getDrawable(R.mipmap.bg_empty)
            // Only the first blank built becomes the initial selection. That AnwserItem carries no
            // view, while the tag below holds an equal-valued item that has the view.
            if (currentClikedView == null) {
                currentClickedAnswer = AnwserItem(s, x, y)
                currentClikedView = itemView
                itemView.background = resources.getDrawable(R.mipmap.ic_clicked)
            }
            answerList.add(AnwserItem(s, x, y, itemView))
            itemView.tag = AnwserItem(s, x, y, itemView)
            // Clicking another unfilled blank selects it. The previous selection's highlight is
            // reset only if that cell is still unfilled, so filled cells keep their answer
            // background.
            itemView.setOnClickListener {
                // A tag of 1 marks a cell that is already filled in
                if (it != currentClikedView) {
                    if (it.tag != 1) {
                        it.background = resources.getDrawable(R.mipmap.ic_clicked)
                        if (currentClikedView!!.tag != 1) {
                            currentClikedView!!.background = resources.getDrawable(R.mipmap.bg_empty)
                        }
                        currentClickedAnswer = it.tag as AnwserItem
                        currentClikedView = it as TextView
                    }
                }
            }
        } else {
            itemView.text = s
        }
        (itemView.layoutParams as RelativeLayout.LayoutParams).marginStart = idiomItemWidth * x
        (itemView.layoutParams as RelativeLayout.LayoutParams).topMargin =
            idiomItemHeigth * (8 - y)
        YoYo.with(Techniques.Landing).duration(700).repeat(0).playOn(itemView)
        return itemView
    }
}

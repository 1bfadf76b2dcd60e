/*
 * Shows the given filter words as a plain text list in a dialog; a tap closes the dialog first and
 * then hands the tapped word to the listener set with setOnDislikeItemClick, if any.
 */
package com.jalvozo.idiombaby.utils

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import com.bytedance.sdk.openadsdk.FilterWord

/**
 * Lists an ad's dislike reasons; picking one dismisses the dialog and reports the reason.
 */
class DislikeDialog(context: Context, private val filterWords: List<FilterWord>) : Dialog(context) {
    interface OnDislikeItemClick {
        fun onItemClick(filterWord: FilterWord)
    }

    private var onDislikeItemClick: OnDislikeItemClick? = null

    fun setOnDislikeItemClick(onDislikeItemClick: OnDislikeItemClick) {
        this.onDislikeItemClick = onDislikeItemClick
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val listView = ListView(context)
        listView.adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, filterWords.map { it.name })
        listView.setOnItemClickListener { _, _, position, _ ->
            dismiss()
            // The position indexes filterWords directly, which holds because the adapter was built
            // from the same list in the same order.
            onDislikeItemClick?.onItemClick(filterWords[position])
        }
        setContentView(listView)
    }
}

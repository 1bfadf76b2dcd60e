/*
 * Shows a toast with the given text, short unless a duration is passed.
 */
package com.jalvozo.idiombaby.utils

import android.content.Context
import android.widget.Toast

object TToast {
    fun show(context: Context, msg: String, duration: Int = Toast.LENGTH_SHORT) {
        Toast.makeText(context, msg, duration).show()
    }
}

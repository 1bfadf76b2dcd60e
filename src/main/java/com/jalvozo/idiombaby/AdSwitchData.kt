/*
 * Holds an integer error code, a message and one boolean data flag.
 */
package com.jalvozo.idiombaby

data class AdSwitchData(val errcode: Int, val errmsg: String, val data: Boolean)

/*
 * Has the same code and message layout as AdSwitchData, but data carries an IdiomConfigData.
 */
package com.jalvozo.idiombaby

data class IdiomResposeData(val errcode: Int, val errmsg: String, val data: IdiomConfigData)

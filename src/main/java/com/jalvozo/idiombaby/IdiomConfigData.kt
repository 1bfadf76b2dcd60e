/*
 * Pairs an Int lvl with its IdiomData in conf.
 */
package com.jalvozo.idiombaby

data class IdiomConfigData(val lvl: Int, val conf: IdiomData)

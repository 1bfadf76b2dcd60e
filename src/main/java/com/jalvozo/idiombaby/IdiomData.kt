/*
 * Holds five lists: word and idiom of strings, posx, posy and answer of integers.
 */
package com.jalvozo.idiombaby

import java.util.ArrayList

data class IdiomData(
    val word: ArrayList<String>,
    val idiom: ArrayList<String>,
    val posx: ArrayList<Int>,
    val posy: ArrayList<Int>,
    val answer: ArrayList<Int>
)

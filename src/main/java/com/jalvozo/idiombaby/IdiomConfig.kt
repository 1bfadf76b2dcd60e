/*
 * Declares top-level values that any code in the package can read: the icon resources, ad slot
 * code ID strings, two click counters and a boolean switch. The counters and the switch are vars,
 * so every caller shares and can change one copy. They are not persisted, so they reset when the
 * process restarts.
 */
package com.jalvozo.idiombaby

/**
 * Has 46 drawable IDs, so lookups by index must stay within 0..45.
 */
val iconList: Array<Int> = arrayOf(
    R.mipmap.guguzhuidi,
    R.mipmap.yayaxueyu,
    R.mipmap.youeryuan_xiaoban,
    R.mipmap.youeryuan_zhongban,
    R.mipmap.youeryuan_daban,
    R.mipmap.yinianji,
    R.mipmap.ernianji,
    R.mipmap.sannianji,
    R.mipmap.sinianji,
    R.mipmap.wunianji,
    R.mipmap.liunianji,
    R.mipmap.chuzhong_yukeban,
    R.mipmap.chuzhong_chuyi,
    R.mipmap.chuzhong_chuer,
    R.mipmap.chuzhong_chusan,
    R.mipmap.guoxuexukeban,
    R.mipmap.taoyi_yukeban,
    R.mipmap.mugong_yukeban,
    R.mipmap.shuxue_yukeban,
    R.mipmap.wuli_jingsaiban,
    R.mipmap.aolinpikeban,
    R.mipmap.yewaijunxun_diyi,
    R.mipmap.gaozhong_yinianji,
    R.mipmap.gaozhong_ernianji,
    R.mipmap.wenke_fenbankao,
    R.mipmap.like_fenbankao,
    R.mipmap.gaosan_yubeiban,
    R.mipmap.tujimodiban,
    R.mipmap.mingxingjianziban,
    R.mipmap.gaozhong_sannianji,
    R.mipmap.tizhiceshi,
    R.mipmap.gaokaomodi_1,
    R.mipmap.gaokaomodi_2,
    R.mipmap.gaokaomodi_3,
    R.mipmap.zhongjigaokao,
    R.mipmap.gufenlehaha,
    R.mipmap.biyewanhui,
    R.mipmap.jiyoubiyezhao,
    R.mipmap.kaiqidaxuelu,
    R.mipmap.daxueyinianji,
    R.mipmap.lunhuashe,
    R.mipmap.sheyingshe,
    R.mipmap.dankouxiangsheng,
    R.mipmap.dahaoheshanshe,
    R.mipmap.chaojizhiyuanzhe,
    R.mipmap.biyewanhui
)

/**
 * Fixed ad slot code IDs, given to the ad SDK as plain strings.
 */
val codeId_rewardVideo = "YOUR_REWARD_VIDEO_CODE_ID"
val codeId_fullScreenVedio = "YOUR_FULL_SCREEN_VIDEO_CODE_ID"
val codeId_chaping = "YOUR_INTERSTITIAL_CODE_ID"
val codeId_xinxiliu = "YOUR_FEED_CODE_ID"
/**
 * Start at 0 and false, and each caller that reads or changes them sees the same values.
 */
var nextGameClickCount = 0
var startClickCount = 0
var slotSwitch = false

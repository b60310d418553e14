package com.alvevel.business.report.cardshow

/**
 * Which vertical part is meant: top, middle, bottom or all of them.
 */
enum class AREA{
    TOP,//上
    MIDDLE,//中
    BOTTOM,//下
    ALL//全部
}

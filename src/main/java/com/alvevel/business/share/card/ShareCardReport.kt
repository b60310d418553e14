/*
 * Builds SPM tracking events for share-card features. Each report function picks a page, block and
 * element ID triple, wraps it with createSpmInfo, and sends a click or show event through
 * SpmReporter, sometimes with a string-to-string ArrayMap of extra parameters. Some maps include
 * the signed-in user's id, read from the app component's account at call time. The functions share
 * no state and can be called in any order.
 */
package com.alvevel.business.share.card

import android.util.ArrayMap
import app.spm.SpmInfoDsl
import app.spm.SpmReporter
import tracking.BuriedParam
import com.alvevel.business.app.AppComponentHolder

private const val SHARE_CLASS_P = "2_Class_chat_page"
private const val SHARE_CLASS_B = "2_Class_chat_sharecard_area"
private const val SHARE_CLASS_E = "2_Class_chat_sharecard_ele"

private const val SHARE_CARD_LIKE = "2_Class_chat_sharecard_like_ele"


private const val SHARE_SENDER = "Sender_id"
private const val SHARE_VIEWER = "Viewer_id"
private const val SHARE_CARD_TYPE = "Card_type"



private const val SHARE_CLASS_CHOOSE_P = "2_Class_choose_page"
private const val SHARE_CLASS_CHOOSE_B = "2_Class_choose_class_area"
private const val SHARE_CLASS_CHOOSE_E = "2_Class_choose_class_ele"
/**
 * Public, unlike most keys here; both reportClassClick and reportDialogClick use it as their
 * parameter key.
 */
const val SHARE_CLASS_CHOOSE_S = "Share_source"

private const val SHARE_DIALOG_P = "2_All_share_page"
private const val SHARE_DIALOG_B = "2_All_share_area"
private const val SHARE_DIALOG_E = "2_All_share_class_ele"



private const val SHARE_PROFILE_P = "2_Myhomepage_page"
private const val SHARE_PROFILE_B = "2_Myhomepage_more_area"
private const val SHARE_PROFILE_E = "2_Myhomepage_more_share_ele"



private const val SHARE_GRADE_P = "2_Square_mygrade_page"
private const val SHARE_GRADE_B = "2_Square_mygrade_head_area"
private const val SHARE_GRADE_E = "2_Square_mygrade_head_share_ele"




private const val SHARE_CLASS_PK_E = "2_Class_chat_gradepk_result_upgrade_ele"
private const val SHARE_CLASS_PK_R = "pk_result"
private const val SHARE_CLASS_PK_B = "2_Class_chat_gradepk_result_area"



private const val SHARE_PERUSAL_P = "2_DS_result_page"
private const val SHARE_PERUSAL_B = "2_DS_result_page_share_area"
private const val SHARE_PERUSAL_E = "2_DS_result_page_share_ele"
const val SHARE_UID = "uid"


private const val SHARE_SQUARE_P = "2_Square_content_page"
private const val SHARE_SQUARE_B = "2_Square_content_share_area"
private const val SHARE_SQUARE_E = "2_Square_content_share_class_share_ele"

private const val SHARE_SQUARE_B1 = "2_Square_content_video_area"
private const val SHARE_SQUARE_E1 = "2_Square_content_video_class_share_ele"



/**
 * Every report function below gets its page, block and element location through this builder.
 */
fun createSpmInfo(page: String, block: String, ele: String): BuriedParam {
    return SpmInfoDsl.Builder().apply {
        setSPMPageID(page)
        setSPMBlockID(block)
        setSPMElementID(ele)
    }.build()
}


/**
 * The count is sent as a decimal string under "like", so 7 becomes "7".
 */
fun reportCardClickLike(likeCount: Int) {
    val map = ArrayMap<String, String>().apply {
        put("like", likeCount.toString())
    }
    SpmReporter.reportClickSpmInfo(createSpmInfo(SHARE_CLASS_P, SHARE_CLASS_B, SHARE_CARD_LIKE), map)
}

/**
 * Reports either a tap or an impression of a share card on the class chat page. Because isClick
 * defaults to true, a call that leaves it out records a click.
 */
fun reportCardShowOrClick(sender: Long, cardType: String,  isClick : Boolean = true) {
    val map = ArrayMap<String, String>().apply {
        put(SHARE_SENDER, sender.toString())
        val viewer = AppComponentHolder.getAppComponent().account.userId.toString()
        // The current user's id goes under a different key for each event type. For example,
        // sender 42 with isClick false gives Sender_id=42, Viewer_id set to the user's own id, and
        // Card_type, sent as a show event. A click puts that id under Click_id instead.
        if (!isClick){
            put(SHARE_VIEWER, viewer)
        }else{
            put("Click_id", viewer)
        }

        put(SHARE_CARD_TYPE, cardType)
    }
    val spm = createSpmInfo(SHARE_CLASS_P, SHARE_CLASS_B, SHARE_CLASS_E)
    if (isClick)
        SpmReporter.reportClickSpmInfo(spm, map)
    else{
        SpmReporter.reportShowSpmInfo(spm,map)
    }
}

fun reportClassClick(source: String) {
    val map = ArrayMap<String, String>().apply {
        put(SHARE_CLASS_CHOOSE_S, source)
    }
    SpmReporter.reportClickSpmInfo(createSpmInfo(SHARE_CLASS_CHOOSE_P, SHARE_CLASS_CHOOSE_B, SHARE_CLASS_CHOOSE_E), map)
}

/**
 * Uses the same parameter key and source value as reportClassClick, but records the event against
 * the share dialog page instead of the class-choose page.
 */
fun reportDialogClick(source: String) {
    val map = ArrayMap<String, String>().apply {
        put(SHARE_CLASS_CHOOSE_S, source)
    }
    SpmReporter.reportClickSpmInfo(createSpmInfo(SHARE_DIALOG_P, SHARE_DIALOG_B, SHARE_DIALOG_E), map)
}


/**
 * Reports a click with no parameter map, as reportProfileClick and the two square functions below
 * also do.
 */
fun reportGradeClick() {
    SpmReporter.reportClickSpmInfo(createSpmInfo(SHARE_GRADE_P, SHARE_GRADE_B, SHARE_GRADE_E))
}

/**
 * Reuses the chat page ID with the PK result block and element, and sends the integer result as a
 * string under pk_result.
 */
fun reportPKClick(result: Int) {
    val map = ArrayMap<String, String>().apply {
        put(SHARE_CLASS_PK_R, result.toString())
    }
    SpmReporter.reportClickSpmInfo(createSpmInfo(SHARE_CLASS_P, SHARE_CLASS_PK_B, SHARE_CLASS_PK_E), map)
}



fun reportPerusalClick() {
    val map = ArrayMap<String, String>().apply {
        val userId = AppComponentHolder.getAppComponent().account.userId.toString()
        put(SHARE_UID,userId)
    }
    SpmReporter.reportClickSpmInfo(createSpmInfo(SHARE_PERUSAL_P, SHARE_PERUSAL_B, SHARE_PERUSAL_E), map)
}


fun reportProfileClick() {
    SpmReporter.reportClickSpmInfo(createSpmInfo(SHARE_PROFILE_P, SHARE_PROFILE_B, SHARE_PROFILE_E))
}


fun reportSquareShare() {
    SpmReporter.reportClickSpmInfo(createSpmInfo(SHARE_SQUARE_P, SHARE_SQUARE_B, SHARE_SQUARE_E))
}
/**
 * Differs from reportSquareShare only in its block and element IDs, which point at the video area
 * of the same page.
 */
fun reportSquareShareInVideo() {
    SpmReporter.reportClickSpmInfo(createSpmInfo(SHARE_SQUARE_P, SHARE_SQUARE_B1, SHARE_SQUARE_E1))
}

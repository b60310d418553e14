/*
 * Builds SPM page, block and element records from fixed string IDs and sends click or show events
 * through SpmReporter for class-sharing screens. Each report method picks one page/block/element
 * triple, turns it into a record via createSpmInfo, and may attach an ArrayMap of string
 * parameters such as the share source, PK result, card type, sender or current user ID. The user
 * ID is read at call time from the account held by AppComponentHolder. The object keeps no mutable
 * state, and its public constants let callers reuse the same parameter keys.
 */
package com.alvevel.business.share.card

import android.util.ArrayMap
import com.alvevel.business.app.AppComponentHolder
import spm.SpmRecord
import tracking.SpmInfo
import tracking.SpmReporter

object ShareCardReporter {

    private const val SHARE_CLASS_CHOOSE_P = "2_Class_choose_page"
    private const val SHARE_CLASS_CHOOSE_B = "2_Class_choose_class_area"
    private const val SHARE_CLASS_CHOOSE_E = "2_Class_choose_class_ele"

    /**
     * Public parameter key; reportClassClick and reportDialogClick both store their source string
     * under it.
     */
    const val SHARE_CLASS_CHOOSE_S = "Share_source"

    private const val SHARE_DIALOG_P = "2_All_share_page"
    private const val SHARE_DIALOG_B = "2_All_share_area"
    private const val SHARE_DIALOG_E = "2_All_share_class_ele"

    private const val SHARE_PERUSAL_P = "2_DS_result_page"
    private const val SHARE_PERUSAL_B = "2_DS_result_page_share_area"
    private const val SHARE_PERUSAL_E = "2_DS_result_page_share_ele"

    private const val SHARE_SQUARE_P = "2_Square_content_page"
    private const val SHARE_SQUARE_B = "2_Square_content_share_area"
    private const val SHARE_SQUARE_E = "2_Square_content_share_class_share_ele"

    /**
     * Alternate block and element on the same square content page, used by
     * reportSquareShareInVideo for the video area.
     */
    private const val SHARE_SQUARE_B1 = "2_Square_content_video_area"
    private const val SHARE_SQUARE_E1 = "2_Square_content_video_class_share_ele"


    private const val SHARE_GRADE_P = "2_Square_mygrade_page"
    private const val SHARE_GRADE_B = "2_Square_mygrade_head_area"
    private const val SHARE_GRADE_E = "2_Square_mygrade_head_share_ele"

    private const val SHARE_PROFILE_P = "2_Myhomepage_page"
    private const val SHARE_PROFILE_B = "2_Myhomepage_more_area"
    private const val SHARE_PROFILE_E = "2_Myhomepage_more_share_ele"

    private const val SHARE_CLASS_B = "2_Class_chat_sharecard_area"
    private const val SHARE_CLASS_E = "2_Class_chat_sharecard_ele"
    private const val SHARE_CLASS_P = "2_Class_chat_page"

    /**
     * The PK result report reuses the class chat page ID but has its own block and element, with
     * the result stored under pk_result.
     */
    private const val SHARE_CLASS_PK_B = "2_Class_chat_gradepk_result_area"
    private const val SHARE_CLASS_PK_E = "2_Class_chat_gradepk_result_upgrade_ele"
    private const val SHARE_CLASS_PK_R = "pk_result"

    /**
     * Element ID for likes, paired with the share card block on the class chat page.
     */
    private const val SHARE_CARD_LIKE = "2_Class_chat_sharecard_like_ele"

    private const val SHARE_SENDER = "Sender_id"

    private const val SHARE_VIEWER = "Viewer_id"

    private const val SHARE_CARD_TYPE = "Card_type"

    const val SHARE_UID = "uid"

    @JvmStatic
    fun createSpmInfo(
            page: String,
            block: String,
            ele: String
    ): SpmRecord {
        // The return inside run exits createSpmInfo directly with the built record after all three
        // IDs are set.
        SpmInfo.Builder().run {
            setSPMPageID(page)
            setSPMBlockID(block)
            setSPMElementID(ele)
            return build()
        }
    }

    @JvmStatic
    fun reportClassClick(source: String) {
        val map = ArrayMap<String, String>()
        map.put(SHARE_CLASS_CHOOSE_S, source)
        SpmReporter.reportClickSpmInfo(createSpmInfo(SHARE_CLASS_CHOOSE_P, SHARE_CLASS_CHOOSE_B, SHARE_CLASS_CHOOSE_E), map)
    }

    @JvmStatic
    fun reportDialogClick(source: String) {
        val map = ArrayMap<String, String>()
        map.put(SHARE_CLASS_CHOOSE_S, source)
        SpmReporter.reportClickSpmInfo(createSpmInfo(SHARE_DIALOG_P, SHARE_DIALOG_B, SHARE_DIALOG_E), map)
    }

    @JvmStatic
    fun reportPKClick(result: Int) {
        val map = ArrayMap<String, String>()
        // The Int result is sent as its decimal string, so 2 becomes "2".
        map.put(SHARE_CLASS_PK_R, result.toString())
        SpmReporter.reportClickSpmInfo(createSpmInfo(SHARE_CLASS_P, SHARE_CLASS_PK_B, SHARE_CLASS_PK_E), map)
    }

    @JvmStatic
    fun reportPerusalClick() {
        val map = ArrayMap<String, String>()
        // All parameter values are strings, so the current user ID is stringified before being
        // stored under SHARE_UID.
        map.put(SHARE_UID, AppComponentHolder.appComponent.account.userId.toString())
        SpmReporter.reportClickSpmInfo(createSpmInfo(SHARE_PERUSAL_P, SHARE_PERUSAL_B, SHARE_PERUSAL_E), map)
    }

    @JvmStatic
    fun reportSquareShare() {
        // No parameter map is passed here, unlike the class, dialog, PK and perusal reports.
        SpmReporter.reportClickSpmInfo(createSpmInfo(SHARE_SQUARE_P, SHARE_SQUARE_B, SHARE_SQUARE_E))
    }

    @JvmStatic
    fun reportSquareShareInVideo() {
        SpmReporter.reportClickSpmInfo(createSpmInfo(SHARE_SQUARE_P, SHARE_SQUARE_B1, SHARE_SQUARE_E1))
    }

    @JvmStatic
    fun reportGradeClick() {
        SpmReporter.reportClickSpmInfo(createSpmInfo(SHARE_GRADE_P, SHARE_GRADE_B, SHARE_GRADE_E))
    }

    @JvmStatic
    fun reportProfileClick() {
        SpmReporter.reportClickSpmInfo(createSpmInfo(SHARE_PROFILE_P, SHARE_PROFILE_B, SHARE_PROFILE_E))
    }

    /** Reports a share card either as clicked or as shown, depending on [isClick]. */
    @JvmStatic
    fun reportCardShowOrClick(
            sender: Long,
            cardType: String,
            isClick: Boolean = true
    ) {
        val eventMap = ArrayMap<String, String>()
        eventMap[SHARE_SENDER] = sender.toString()
        // Clicks record the current user under Click_id and shows under Viewer_id, so each event
        // carries exactly one of the two, while sender and card type are always set.
        if (isClick) {
            eventMap["Click_id"] = AppComponentHolder.appComponent.account.userId.toString()
        } else {
            eventMap[SHARE_VIEWER] = AppComponentHolder.appComponent.account.userId.toString()
        }
        eventMap[SHARE_CARD_TYPE] = cardType
        // Both event kinds share the class chat share card triple; only the SpmReporter method
        // differs.
        createSpmInfo(SHARE_CLASS_P, SHARE_CLASS_B, SHARE_CLASS_E).run {
            if (isClick) {
                SpmReporter.reportClickSpmInfo(this, eventMap)
            } else {
                SpmReporter.reportShowSpmInfo(this, eventMap)
            }
        }
    }

    @JvmStatic
    fun reportCardClickLike(likeCount: Int) {
        val eventMap = ArrayMap<String, String>()
        // The key is the literal like rather than a named constant; a count of 5 is sent as "5".
        eventMap["like"] = likeCount.toString()
        SpmReporter.reportClickSpmInfo(createSpmInfo(SHARE_CLASS_P, SHARE_CLASS_B, SHARE_CARD_LIKE), eventMap)
    }
}

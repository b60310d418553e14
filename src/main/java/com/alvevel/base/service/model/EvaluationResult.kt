/*
 * Holds a Serializable list of evaluation entries read by Gson, each pairing an Evaluation with
 * finish, eligibility and score fields.
 */
package com.alvevel.base.service.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class EvaluationResult: Serializable {
    var evaluations: ArrayList<EvaluationItem>? = null

    class EvaluationItem: Serializable {
        var evaluation: Evaluation? = null
        /**
         * SerializedName maps snake_case JSON keys onto these camelCase properties; keys missing
         * from the JSON leave the defaults shown.
         */
        @SerializedName("has_finished")
        var hasFinished: Boolean = false
        @SerializedName("can_evaluation")
        var canEvaluation: Boolean = false
        var score: Int = 0
        var percent: Int = 0
        @SerializedName("baby_name")
        var babyName: String = ""

        /**
         * Lists every field except babyName.
         */
        override fun toString(): String {
            return "EvaluationItem(evaluation=$evaluation, hasFinished=$hasFinished, canEvaluation=$canEvaluation, score=$score, percent=$percent)"
        }
    }

    class Evaluation: Serializable {
        var id: Int = 0
        @SerializedName("front_pic")
        var frontPicture: MainBookList.FrontPicture? = null
        @SerializedName("book_id")
        var bookID: Long = 0
        var position: Int = 0
        @SerializedName("scene_list")
        var sceneList: String = ""

        override fun toString(): String {
            return "Evaluation(id=$id, frontPicture=$frontPicture, bookID=$bookID, position=$position, sceneList=$sceneList)"
        }
    }
}

/*
 * Data model, read by Gson, for a book and course home screen. MainBookList holds three nullable
 * sections: recommended lectures, user info and a course list. Each section nests further classes,
 * down through UserLectures, Lecture, the media resources and the guide interaction points.
 * Properties with @SerializedName take their value from that snake_case JSON key, and the rest are
 * matched by their Kotlin name. Every class has an implicit no-arg constructor, so field
 * initializers supply the defaults for keys missing from the JSON. The classes share no state and
 * need no call order, and each implements Serializable so that a whole nested graph can be
 * serialized as one object.
 */
package com.alvevel.base.service.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Arrays

/**
 * 绘本课程、读绘本列表数据
 */
class MainBookList : Serializable {

    /**
     * 推荐页数据
     */
    @SerializedName("recommend_list")
    var recommendList: RecommendList? = null

    /**
     * 用户个人信息数据
     */
    @SerializedName("user_info")
    var userInfo: UserInfo? = null

    /**
     * 绘本课数据
     */
    @SerializedName("courses_list")
    var courseList: CoursesList? = null

    /**
     * Each section prints through its own toString, except CoursesList, which prints in the
     * default Object form because it does not override toString.
     */
    override fun toString(): String {
        return "MainBookList(recommendList=$recommendList, userInfo=$userInfo, courseList=$courseList)"
    }

    /**
     * Recommendation block: showRecommend stays false when the key is absent, and the new and
     * review lecture lists are independent and may each be null.
     */
    class RecommendList : Serializable {
        @SerializedName("is_show_recommend")
        var showRecommend: Boolean = false

        @SerializedName("new_lectures")
        var newLectures: ArrayList<UserLectures>? = null

        @SerializedName("review_lectures")
        var reviewLectures: ArrayList<UserLectures>? = null
        override fun toString(): String {
            return "RecommendList(showRecommend=$showRecommend, newLectures=$newLectures, reviewLectures=$reviewLectures)"
        }

    }

    class UserLectures : Serializable {
        var lecture: Lecture? = null
        var courseType: Int = 0
        var projectID: Long = 0
        var liked: Boolean = false
        var fromWeb: Boolean = false
        var webSetOrigin: Boolean = false
        var isGuide: Boolean = false
        var isMyWork: Boolean = false
        var myWorkUrl: String = ""

        /**
         * The seconds-or-milliseconds unit is not fixed here. The value is kept as a Long so that
         * a large epoch number does not overflow.
         */
        @SerializedName("unlock_timestamp")
        var unlockTime: Long = 0
        var status: Int = 0

        @SerializedName("guide_play_pos")
        var guidePlayPos: Int = 0
        var originPlayPos: Int = 0

        @SerializedName("finished_count")
        var finishCount: Int = 0
        var mediaLength: Int = 0

        @SerializedName("study_count")
        var studyCount: Int = 0

        @SerializedName("is_study_finish")
        var studyFinish: Boolean = false
        /**
         * The JSON key is spelled "studyed_rate", and the same spelling appears in UserCourse. It
         * must match byte for byte or the rate stays 0.
         */
        @SerializedName("studyed_rate")
        var studyRate: Int = 0

        var owned: Boolean = false

        /**
         * Prints lecture last, which recurses into Lecture.toString. mediaLength is not part of
         * the output.
         */
        override fun toString(): String {
            return "UserLectures(courseType=$courseType, projectID=$projectID, liked=$liked, fromWeb=$fromWeb, webSetOrigin=$webSetOrigin, isGuide=$isGuide, isMyWork=$isMyWork, myWorkUrl='$myWorkUrl', unlockTime=$unlockTime, status=$status, guidePlayPos=$guidePlayPos, originPlayPos=$originPlayPos, finishCount=$finishCount, owned=$owned, studyCount=$studyCount, studyFinish=$studyFinish, studyRate=$studyRate, lecture=$lecture)"
        }

    }

    /**
     * Full lecture record. playingBookListName and playingBookListId are nullable boxed types with
     * non-null defaults, so they are null only if the JSON explicitly sends null.
     */
    class Lecture : Serializable {

        var playingBookListName: String? = ""
        var playingBookListId: Long? = 0
        var isPlaying: Boolean = false

        var id: Long = 0
        var name: String = ""
        var liked: Boolean = false
        var description: String = ""
        var isReadingHistory: Boolean = false
        var courseType: String = ""

        @SerializedName("course_name")
        var courseName: String = ""

        @SerializedName("book_id")
        var bookID: Long = 0

        @SerializedName("new_words")
        var newWords: Int = 0

        @SerializedName("front_picture")
        var frontPicture: FrontPicture? = null

        @SerializedName("guide_interaction_conf")
        var guideInteraction: GuidInteraction? = null

        @SerializedName("course_id")
        var courseID: Long = 0

        @SerializedName("guide_resource")
        var guideResource: GuideResource? = null

        @SerializedName("original_resource")
        var originResource: OriginalResource? = null

        @SerializedName("studied_number")
        var studiedNumber: Int = 0
        var status: Int = 0

        @SerializedName("created_at")
        var createdTime: Long = 0

        @SerializedName("updated_at")
        var updatedTime: Long = 0

        @SerializedName("lecture_number")
        var lectureNumber: Int = 0

        @SerializedName("like_number")
        var likeNumber: Int = 0

        @SerializedName("study_number")
        var studyNumber: Int = 0

        /**
         * The Kotlin name differs from the JSON key "checkin_number". Renaming the property is
         * harmless, but dropping the annotation would stop it from binding.
         */
        @SerializedName("checkin_number")
        var commentNumber: Int = 0

        @SerializedName("wanyiwan_book_id")
        var wywBookId: Long = 0

        @SerializedName("alias_name")
        var aliasName: String = ""

        @SerializedName("alias_lecture_num")
        var aliasLectureNum: String = ""

        @SerializedName("lianyilian_book_id")
        var lylBookId: Long = 0

        @SerializedName("has_questions")
        var hasQuestions: Boolean = false
        var vocabulary: Int = 0

        @SerializedName("has_speaking_express")
        var hasSpeakingExpress: Boolean = false

        @SerializedName("has_creative_write")
        var hasCreativeWrite: Boolean = false

        @SerializedName("zp_rule")
        var zpRule: String = ""
        var grade: String = ""
        var series: String = ""
        var lexile: String = ""
        var wpm: String = ""
        var level: Int = 0

        /**
         * Array rather than a List, which is why toString uses Arrays.toString: that prints the
         * elements, or "null", instead of the array's identity.
         */
        @SerializedName("tag_list")
        var tagList: Array<String>? = null

        var ages: String = ""

        @SerializedName("bar_code")
        var barCode: String = ""

        override fun toString(): String {
            return "Lecture(playingBookListName=$playingBookListName, playingBookListId=$playingBookListId, isPlaying=$isPlaying, id=$id, name='$name', liked=$liked, description='$description', isReadingHistory=$isReadingHistory, courseType='$courseType', courseName='$courseName', bookID=$bookID, newWords=$newWords, frontPicture=$frontPicture, guideInteraction=$guideInteraction, courseID=$courseID, guideResource=$guideResource, originResource=$originResource, studiedNumber=$studiedNumber, status=$status, createdTime=$createdTime, updatedTime=$updatedTime, lectureNumber=$lectureNumber, likeNumber=$likeNumber, studyNumber=$studyNumber, commentNumber=$commentNumber, wywBookId=$wywBookId, aliasName='$aliasName', aliasLectureNum='$aliasLectureNum', lylBookId=$lylBookId, hasQuestions=$hasQuestions, vocabulary=$vocabulary, hasSpeakingExpress=$hasSpeakingExpress, hasCreativeWrite=$hasCreativeWrite, zpRule='$zpRule', grade='$grade', series='$series', lexile='$lexile', wpm='$wpm', level=$level, tagList=${Arrays.toString(tagList)}, ages='$ages', barCode='$barCode')"
        }

    }

    /**
     * Open base of the Image, Audio and Video chain, so every media type carries url.
     */
    open class FrontPicture : Serializable {
        var url: String = ""

        override fun toString(): String {
            return "FrontPicture(url='$url')"
        }

    }

    /**
     * Course catalog entry. Its identity is defined by id alone through equals and hashCode below.
     */
    class Course : Serializable {

        @SerializedName("front_picture")
        var frontPicture: FrontPicture? = null
        var description = ""
        @SerializedName("package")
        var packageInfo: Package? = null
        var id: Long = 0
        @SerializedName("camp_id")
        var campID: Int = 0
        var status: Int = 0
        @SerializedName("created_at")
        var createdTime: Long = 0
        var name: String = ""
        var level: Int = 0
        @SerializedName("updated_at")
        var updatedTime: Long = 0
        @SerializedName("buy_url")
        var buyUrl: String = ""
        var owned: Boolean = false
        @SerializedName("course_type")
        var courseType: Int = 0
        /**
         * Gson builds a Set for this field, so duplicate tags in the JSON collapse into one entry.
         */
        @SerializedName("category_tags")
        var category_tags: Set<String>? = null
        @SerializedName("series_list")
        var seriesList: ArrayList<String>? = null
        var isMyCourse: Boolean = false
        @SerializedName("cert_template_url")
        var cert_template_url: String? = null

        override fun toString(): String {
            return "Course(id=$id, name='$name', level=$level, description='$description', frontPicture=$frontPicture, campID=$campID, packageInfo=$packageInfo, status=$status, createdTime=$createdTime, updatedTime=$updatedTime, buyUrl='$buyUrl', owned=$owned, courseType=$courseType, seriesList=$seriesList)"
        }

        /**
         * Two Course objects are equal when they have the exact same class and the same id,
         * whatever their other fields. For example, Course(id=7, name="A") equals Course(id=7,
         * name="B"), so contains, remove and set lookups treat them as the same course.
         */
        override fun equals(other: Any?): Boolean {

            if (this === other) return true
            if (Course::class.java != other?.javaClass) return false
            val entity = other as Course
            return if (id != entity.id) false else true
        }

        /**
         * Truncates the Long id to Int, which stays consistent with equals because equal ids give
         * equal hashes. Distinct ids may collide: 1 and 4294967297 both hash to 1, and equals
         * still separates them.
         */
        override fun hashCode(): Int {
            return id.toInt()
        }
    }

    /**
     * Keeps the catalog (courses) separate from the user's own entries (userCourses). The two
     * lists and the studying lecture may each be null independently.
     */
    class CoursesList : Serializable {
        var courses: kotlin.collections.ArrayList<Course>? = null

        @SerializedName("user_courses")
        var userCourses: kotlin.collections.ArrayList<UserCourse>? = null

        @SerializedName("user_studying_lecture")
        var userStudyingLecture: UserLectures? = null

    }

    class Package : Serializable {
        var price: Int = 0

        @SerializedName("package_id")
        var packageID: Int = 0

        override fun toString(): String {
            return "Package(packageID=$packageID, price=$price)"
        }
    }

    /**
     * Per-user course state that wraps a Course.
     */
    class UserCourse : Serializable {


        @SerializedName("studyed_rate")
        var studyRate: Int = 0

        var owned: Boolean = false
        var bought: Boolean = false

        /**
         * Defaults to -1 instead of 0, so a missing key can be told apart from a course type of 0.
         */
        var courseType: Int = -1

        @SerializedName("studying_lecture_id")
        var studyLectureID: Long = 0

        /**
         * Int, unlike the Long timestamps on Course and Lecture.
         */
        @SerializedName("course_start_at")
        var courseStartAt: Int = 0

        var course: Course? = null
        override fun toString(): String {
            return "UserCourse(studyRate=$studyRate, owned=$owned, bought=$bought, courseType=$courseType, studyLectureID=$studyLectureID, courseStartAt=$courseStartAt, course=$course)"
        }

    }

    class UserInfo : Serializable {
        @SerializedName("user_level")
        var userLevel: Int = 0
    }

    /**
     * Extends Image and so inherits url from FrontPicture. toString prints only the duration,
     * under the label audioLength, and leaves url out.
     */
    open class Audio : Image(), Serializable {
        @SerializedName("duration_secs")
        var mediaLength: Int = 0

        override fun toString(): String {
            return "Audio(audioLength='$mediaLength')"
        }


    }

    /**
     * Inherits both url and mediaLength through Audio, yet toString shows only coverUrl.
     */
    class Video : Audio(), Serializable {
        @SerializedName("cover_url")
        var coverUrl: String = ""

        override fun toString(): String {
            return "Video(coverUrl='$coverUrl')"
        }

    }

    /**
     * Adds no fields. It serves as a distinct type in the FrontPicture, Image, Audio, Video
     * hierarchy.
     */
    open class Image : FrontPicture(), Serializable {

    }

    /**
     * A type string alongside three nullable media slots. Which slot is filled is not enforced
     * here, so callers should null-check each one.
     */
    open class OriginalResource : Serializable {
        var type = ""
        var image: Image? = null
        var audio: Audio? = null
        var video: Video? = null

        override fun toString(): String {
            return "OriginalResource(type='$type', image=$image, audio=$audio, video=$video)"
        }

    }

    /**
     * Guide interaction configuration: the list of timed interaction points for a lecture, which
     * is null when absent.
     */
    class GuidInteraction : Serializable {
        @SerializedName("points_conf")
        var pointsConfig: ArrayList<PointConfig>? = null

        override fun toString(): String {
            return "GuidInteraction(pointsConfig=$pointsConfig)"
        }
    }

    class SelectedImages : Serializable {
        var url: String = ""
    }

    /**
     * A recording URL with its duration, which defaults to 0 when absent.
     */
    class StandardRecording : Serializable {
        var url: String = ""
        @SerializedName("duration_secs")
        var durationSecs: Int = 0
    }

    class MultipleChoiceConf : Serializable {
        @SerializedName("selected_images")
        var selectedImages: ArrayList<SelectedImages>? = null
        @SerializedName("correct_index")
        var correctIndex: Int = 0

        @SerializedName("standard_recording")
        var standardRecording: StandardRecording? = null


    }

    /**
     * One timed interaction point. Several optional configuration objects hang off it, and any of
     * them may be null for a given point.
     */
    class PointConfig : Serializable {
        var id: Long = 0
        var lectureId: Long = 0

        /**
         * Bound from "point_ms" despite the name points. It is an Int, which is enough for roughly
         * 24 days of milliseconds.
         */
        @SerializedName("point_ms")
        var points: Int = 0
        var content = ""

        @SerializedName("multiple_choice_new_conf")
        var multiple_choice_new_conf: MulChoiceNewConfig? = null

        @SerializedName("multiple_choice_conf")
        var multipleChoiceConf: MultipleChoiceConf? = null

        @SerializedName("drag_completion_conf")
        var drag_completion_conf: DragConfig? = null

        var type = ""

        @SerializedName("recording_conf")
        var recordingConf: RecordingConf? = null

        /**
         * Omits the three choice and drag configurations, so logs show only recordingConf among
         * the nested configs.
         */
        override fun toString(): String {
            return "PointConfig(id=$id, points=$points, content='$content', type='$type', recordingConf=$recordingConf)"
        }
    }

    class RecordingConf : Serializable {
        var timeout: Int = 0

        override fun toString(): String {
            return "RecordingConf(timeout=$timeout)"
        }
    }

    /**
     * Has the same fields as OriginalResource. It is a separate type so that guide_resource and
     * original_resource deserialize into distinct classes.
     */
    class GuideResource : OriginalResource(), Serializable {

    }

    /**
     * Wrapper that holds only a nullable list of UserLectures.
     */
    class ReviewLectures : Serializable {
        var lectures: kotlin.collections.ArrayList<UserLectures>? = null
    }

    /**
     * Pairs the lecture in progress with an evaluation item. Both are nullable and have no JSON
     * annotations, so they bind by Kotlin name.
     */
    class RecBookShelfData : Serializable {
        var userStudyingLecture: UserLectures? = null
        var userEvaluationItem: EvaluationResult.EvaluationItem? = null
    }

}

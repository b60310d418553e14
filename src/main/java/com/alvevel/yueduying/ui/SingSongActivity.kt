/*
 * Plays a book's song audio in a SingSongAudioContainer and reports listening progress. initData
 * reads the lecture id and the mode from the bundle. initViews sets the mode and asks
 * SingSongViewModel for the book detail. The detail observer keeps the detail, starts the
 * study-list load and sets up playback, and the first study entry is then passed to the container.
 * onDestroy releases the container.
 */
package com.alvevel.yueduying.ui

import androidx.activity.viewModels
import com.alvevel.base.base.BaseAppActivity
import com.alvevel.base.ui.model.BookDetail
import com.alvevel.base.ui.model.BookStudyDetail
import com.alvevel.yueduying.databinding.ActivitySingSongBinding
import com.alvevel.yueduying.viewmodule.SingSongViewModel
import com.alvevel.yueduying.widget.SingSongAudioContainer
import android.view.View

class SingSongActivity : BaseAppActivity() {


    private lateinit var singSongBinding: ActivitySingSongBinding

    private lateinit var singSongAudioContainer: SingSongAudioContainer

    private val viewModel: SingSongViewModel by viewModels()

    private var seriesId = 0
    private var id = 0 //当前模块id
    private var type = 1 //原唱 1

    private var bookDetail: BookDetail? = null

    override fun registerListeners() {
        // Storing bookDetail here is what gives later progress reports a book. Until this fires,
        // those reports pass null.
        viewModel.bookDetailLiveData.observe(this){
            it?.let {
                bookDetail = it
                viewModel.getBookStudyList(it)
                onBookDetailLoaded(it)
            }
        }

        viewModel.bookStudyListLiveData.observe(this){
            it?.let {
                onBookStudyLoaded(it)
            }
        }

        viewModel.loadingLiveData.observe(this){

        }

        viewModel.errorLiveData.observe(this){

        }

    }

    private fun onBookDetailLoaded(bookDetail: BookDetail) {
        singSongAudioContainer.setBookInfo(bookDetail)
        // Type 1 selects the original duration and URL, and any other value selects the explain
        // ones. For example, type 2 plays explain_url.
        singSongAudioContainer.setTotalMills(if(type == 1) bookDetail.origin_duration else bookDetail.explain_duration)

        // The !! throws if the selected URL is null.
        singSongAudioContainer.setDataAndPlay((if (type == 1) bookDetail.origin_url else bookDetail.explain_url)!!)
        singSongAudioContainer.setCollectStatus(bookDetail.is_collected)
    }

    private fun onBookStudyLoaded(studyList: List<BookStudyDetail>) {
        // Only the first study entry is used, and an empty list leaves the container unchanged.
        if (studyList.isNotEmpty()){
            val studyDetail = studyList.first()
            singSongAudioContainer.setBookStudyDetail(studyDetail)
        }
    }


    override fun getContentView(): View {
        singSongBinding = ActivitySingSongBinding.inflate(layoutInflater)

        // The container is created here because initViews and the observers use it right away.
        singSongAudioContainer = SingSongAudioContainer(this)
        singSongBinding.flMediaContainer.addView(singSongAudioContainer)

        // toInt truncates both values before they are uploaded.
        singSongAudioContainer.reportCallBack = { progress, total ->
            viewModel.uploadProgress(progress.toInt(), total.toInt(), bookDetail)
        }

        return singSongBinding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        singSongAudioContainer.release()
    }

    override fun initData(): Boolean {
        // Bundle.getInt returns 0 for a missing key, so ?: only applies when bundle is null; a
        // missing type key falls back to 1, which selects original.
        seriesId = bundle?.getInt("activity_extra_series_key")?:0
        id = bundle?.getInt("activity_extra_lecture_key")?:0
        type = bundle?.getInt("activity_extra_params_key", 1)?:1
        return super.initData()
    }

    override fun initViews() {
        // The mode is set before the detail request, and onBookDetailLoaded also reads type on its
        // own.
        singSongAudioContainer.setOriginOrExplain(type)

         singSongAudioContainer.setOriginOrExplainUI()

        // If the lecture extra is missing, id is 0 and that id is requested.
        viewModel.getBookDetail(id)
    }
}

/*
 * Builds the fragment's view by calling the subclass's createContentView, passing the result to
 * onContentViewCreated and then returning it. initData runs in each onCreate, before any view
 * exists. isAlive is set true in onCreate and onCreateView and false in onDestroyView, so it
 * follows the view's lifetime rather than the fragment's.
 */
package com.alvevel.base.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {

    protected val TAG: String? = this::class.simpleName
    private var contentView: View? = null

    /**
     * 此变量用于标记当前Fragment是否存活，在onCreate()和onCreateView()方法中会将此字段置为true，在onDestroyView()方法中
     * 会将此字段置为false。
     * 在Fragment当中可先判断此字段的值，如果是true的话再去使用activity进行后续的操作
     *
     * @return 判断当前Fragment是否还存活
     */
    @Volatile
    var isAlive = false
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        isAlive = true
        initData()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        isAlive = true
        contentView = createContentView()
        onContentViewCreated(contentView)
        return contentView
    }

    protected open fun initData() {}
    protected abstract fun createContentView(): View
    protected open fun onContentViewCreated(view: View?) {}

    override fun onDestroyView() {
        // It is cleared before super, so checks made during view teardown already see false.
        isAlive = false
        super.onDestroyView()
    }
}

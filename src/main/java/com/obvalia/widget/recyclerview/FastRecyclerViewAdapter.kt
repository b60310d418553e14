/*
 * A RecyclerView adapter whose items each name the View class that displays them. View classes get
 * integer view types lazily, the first time each one is seen. onCreateViewHolder maps a type back
 * to its class and builds the view by reflection. Unknown or unconstructible types become an empty
 * NoneView, and onBindViewHolder passes each item's data to its holder.
 */
package com.obvalia.widget.recyclerview

import android.content.Context
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup

import res.ViewIds

import java.lang.reflect.InvocationTargetException

class FastRecyclerViewAdapter(context: Context)
    : BaseRecyclerViewAdapter<DataProvider>(context) {

    // Callbacks are not kept: the getter always returns null and the setter ignores its value.
    var viewClickCallBack: ClickListener?
        get() = null
        set(value) {}

    /**
     * The two maps are inverses that register keeps in step: type number to class, and class to
     * type number.
     */
    var typeClassMap: SparseArray<Class<*>> = SparseArray()
    var classTypeMap: HashMap<Class<*>, Int> = HashMap()

    /**
     * This is the last type number handed out; starting at -1 gives NoneView, registered first in
     * init, type 0.
     */
    private var index: Int = -1

    var noneViewType = 0

    init {
        register(NoneView::class.java)
        noneViewType = findType(NoneView::class.java)
    }

    fun <T> clearExcept(viewClass: Class<T>, newList: List<DataProvider>) {
        // Only the first item with this viewClass is looked up; when none matches, the whole list
        // is replaced.
        val index = list.indexOfFirst { it.viewClass == viewClass }

        if (index != -1) {
            clearExceptDataAndAddAll(list[index], newList)
        } else {
            clearAndAddAll(newList)
        }
    }

    private fun findType(clazz: Class<*>) : Int {
        val ret = classTypeMap[clazz]
        if (ret != null) {
            return ret
        }
        return register(clazz)
    }

    private fun register(clazz: Class<*>?) : Int {
        if (clazz == null) {
            return noneViewType
        }
        index += 1
        typeClassMap.put(index, clazz)
        classTypeMap[clazz] = index
        return index
    }

    /**
     * Example: NoneView is 0, so items with view classes A, B, A get types 1, 2, 1, and an item
     * with no class gets 0.
     */
    override fun getItemViewType(position: Int): Int {
        val data = mList[position]
        if (data.viewClass != null) {
            return findType(data.viewClass!!)
        }
        return noneViewType
    }

    fun getItemViewTypeByClass(itemClass: Class<*>) : Int {
        return findType(itemClass)
    }

    protected fun getView(viewType: Int): View {
        var view: View? = null
        val clazz = typeClassMap[viewType]
        if (clazz == null) {
            return NoneView(mContext)
        }
        // Needs a constructor taking exactly one Context; if it is missing, inaccessible or
        // throws, the error is printed and NoneView is used.
        try {
            val constructor =
                clazz.getDeclaredConstructor(Context::class.java)
            constructor.isAccessible = true
            view = constructor.newInstance(mContext) as View
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: InstantiationException) {
            e.printStackTrace()
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        }
        if (view == null) {
            return NoneView(mContext)
        }

        // Makes the item clickable; no callback is invoked.
        view.setOnClickListener { }

        return view
    }

    fun <T> indexIsView(index: Int, clazz: Class<T>): Boolean {
        return list.size > index && list[index].viewClass == clazz
    }

    /**
     * Replaces the item if it already uses viewClass, inserts when index is at most the size
     * (equal appends), otherwise adds nothing. With size 3, index 5 adds nothing but still
     * notifies.
     */
    fun <T>putOrUpdate(index: Int, data: Any, viewClass: Class<T>) {
        if (indexIsView(index, viewClass)) {
            list[index] = ViewModelBinders.newViewModelBinder(data, viewClass)
        } else if (index <= list.size) {
            list.add(index, ViewModelBinders.newViewModelBinder(data, viewClass))
        }

        this.notifyDataSetChanged()
    }

    fun <T> removeIfAbsent(clazz: Class<T>) {
        val removedItem = list.find { it.viewClass == clazz }
        list.remove(removedItem)
        this.notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: MViewHolder, position: Int) {
        val item = mList[position]
        holder.setData(item.data)
        // The data is also stored as a tag under ViewIds.data on the item view.
        holder.itemView.setTag(ViewIds.data, item.data)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MViewHolder {
        val view = getView(viewType)
        return MViewHolder(view)
    }
}

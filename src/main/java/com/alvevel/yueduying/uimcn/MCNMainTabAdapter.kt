/*
 * Supplies a ViewPager2 with three fixed tabs, returning the fragment instances given to the
 * constructor instead of creating new ones, and falling back to the home fragment for any other
 * position.
 */
package com.alvevel.yueduying.uimcn

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class MCNMainTabAdapter(
    fragmentActivity: FragmentActivity,
    private val homeFragment: MCNHomeFragment,
    private val mallFragment: MCNHomeFragment,
    private val myFragment: MCNHomeFragment
) : FragmentStateAdapter(fragmentActivity) {

    override fun getItemCount(): Int {
        return 3
    }

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> homeFragment
            1 -> mallFragment
            2 -> myFragment
            else -> homeFragment
        }
    }

    /**
     * Item ids equal positions 0 to 2, and because containsItem returns true for any id, every id
     * counts as still present.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun containsItem(itemId: Long): Boolean {
        return true
    }
}

/*
 * Answers a yes/no question about a FragmentManager. The one implementation walks the fragment
 * list from last to first and returns the onBackPressed result of the first LoadingFragment it
 * meets. It returns false when the manager is null or no LoadingFragment is present.
 */
package com.alverel.wisdomfactory.framework.utils.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.alverel.wisdomfactory.framework.base.fragment.LoadingFragment

abstract class TranslucentChecker {
    abstract fun isTranslucentFragment(fragmentManager: FragmentManager?): Boolean

    class FragmentTranslucentChecker : TranslucentChecker() {
        override fun isTranslucentFragment(fragmentManager: FragmentManager?): Boolean {
            if (fragmentManager == null) return false
            val list: List<Fragment> = fragmentManager.fragments ?: return false
            //find the topmost loading fragment and delegate to it
            for (i in list.indices.reversed()) {
                val fragment = list[i]
                if (fragment is LoadingFragment) {
                    return fragment.onBackPressed()
                }
            }
            // This is also reached when the fragment list is empty.
            return false
        }
    }
}

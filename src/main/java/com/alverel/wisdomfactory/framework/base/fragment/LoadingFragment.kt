package com.alverel.wisdomfactory.framework.base.fragment

import androidx.fragment.app.Fragment

/**
 * A fragment that may take the back press; true means it handled it.
 */
open class LoadingFragment : Fragment() {
    /**
     * The default false leaves the host to handle back as usual.
     */
    open fun onBackPressed(): Boolean {
        return false
    }
}

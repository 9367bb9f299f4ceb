package com.alverel.wisdomfactory.framework.base.widget

import android.content.Context
import android.view.View
import razerdp.basepopup.BasePopupWindow

/**
 * Popup built from a layout id; subclasses set up views and listeners once the content exists.
 */
abstract class BasePopup(context: Context?) : BasePopupWindow(context), View.OnClickListener {

    /**
     * These run after BasePopupWindow's constructor but before the subclass's own field
     * initialisers, so those fields are not set yet.
     */
    init {
        initViews()
        initListeners()
    }

    abstract fun getLayoutId(): Int

    abstract fun initViews()

    abstract fun initListeners()

    override fun onCreateContentView(): View {
        return createPopupById(getLayoutId())
    }
}

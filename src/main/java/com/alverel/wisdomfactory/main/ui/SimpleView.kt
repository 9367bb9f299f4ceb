/*
 * A view contract that adds nothing to BaseView; SimplePresenter is typed with it.
 */
package com.alverel.wisdomfactory.main.ui

import com.alverel.wisdomfactory.framework.base.view.BaseView

interface SimpleView : BaseView {

}

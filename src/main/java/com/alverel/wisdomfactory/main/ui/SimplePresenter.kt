/*
 * A presenter with no members of its own, only what BasePresenter provides for a SimpleView.
 */
package com.alverel.wisdomfactory.main.ui

import android.content.Context
import com.alverel.wisdomfactory.framework.base.presenter.BasePresenter

class SimplePresenter(context: Context?) : BasePresenter<SimpleView>(context) {

}

package com.alverel.wisdomfactory.main.ui

import com.alverel.wisdomfactory.framework.base.view.BaseView

/**
 * FileName: MessageView
 */
interface MessageView: BaseView{
}

package com.alverel.wisdomfactory.main.bean

/**
 * A message; type 1 is a friend application, its status 0 open, 1 accepted, 2 refused.
 */
class MsgListBean {
    var id: Int = 0
    var type: Int = 0
    var type_text: String? = null
    var title: String? = null
    /**
     * Defaults to 0, the open state, when the answer omits it.
     */
    var status: Int = 0
}

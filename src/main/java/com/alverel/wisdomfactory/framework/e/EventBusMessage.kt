/*
 * Carries an integer code and an optional payload as one event.
 */
package com.alverel.wisdomfactory.framework.e

/**
 * EventBus 消息
 */
class EventBusMessage {
    var code: Int =0
    var data :Any? =null

    constructor()
    constructor(code: Int,data:Any?) {
        this.code = code
        this.data = data
    }
}

package com.alverel.wisdomfactory.framework.e

/**
 * Abstraction over the event bus so callers stay independent of EventBus itself.
 */
interface EventBusApi {
    /**
     * 发送消息
     *
     * @param event
     */
    fun post(event: Any?)

    /**
     * 发送粘性消息
     *
     * @param event
     */
    fun postSticky(event: Any?)

    /**
     * 注册事件
     *
     * @param event
     */
    fun register(event: Any?)

    /**
     * 解注册
     *
     * @param event 事件
     */
    fun unregister(event: Any?)

}

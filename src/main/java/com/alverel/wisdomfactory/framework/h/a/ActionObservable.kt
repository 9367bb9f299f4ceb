package com.alverel.wisdomfactory.framework.h.a

/**
 * 供ActionObserver的观察者获取操作
 *
 */
interface ActionObservable<T : ActionObserver> {
    /**
     * 观察者
     * @param observer
     */
    fun addActionObserver(observer: T)

    /**
     * 取消订阅
     * @param observer
     * @return
     */
    fun removeActionObserver(observer: T): Boolean
}

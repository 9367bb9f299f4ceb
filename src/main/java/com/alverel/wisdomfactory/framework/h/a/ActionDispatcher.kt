package com.alverel.wisdomfactory.framework.h.a

import android.content.Intent

/**
 * 外设的操作dispatcher分发
 *
 */
class ActionDispatcher : ActionObservable<ActionObserver>, ActionObserver {
    /**
     * Changed only under its lock; each dispatch walks a copy, so an observer may add or remove
     * observers while it is called.
     */
    private val observers: MutableList<ActionObserver> = ArrayList()
    override fun addActionObserver(observer: ActionObserver) {
        synchronized(observers) { observers.add(observer) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Observers are called in the order they were added.
        for (observer in synchronized(observers) { observers.toList() }) {
            observer.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBackPressed() {
        for (observer in synchronized(observers) { observers.toList() }) {
            observer.onBackPressed()
        }
    }

    override fun removeActionObserver(observer: ActionObserver): Boolean {
        return synchronized(observers) { observers.remove(observer) }
    }
}

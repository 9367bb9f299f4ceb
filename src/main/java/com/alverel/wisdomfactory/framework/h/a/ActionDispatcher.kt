package com.alverel.wisdomfactory.framework.h.a

import android.content.Intent

/**
 * 外设的操作dispatcher分发
 *
 */
class ActionDispatcher : ActionObservable<ActionObserver>, ActionObserver {
    /**
     * Adds are synchronized but iteration and removal are not, so concurrent changes during
     * dispatch can throw ConcurrentModificationException.
     */
    private val observers: MutableList<ActionObserver> = ArrayList()
    override fun addActionObserver(observer: ActionObserver) {
        synchronized(observers) { observers.add(observer) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Observers are called in the order they were added.
        for (observer in observers) {
            observer.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBackPressed() {
        for (observer in observers) {
            observer.onBackPressed()
        }
    }

    override fun removeActionObserver(observer: ActionObserver): Boolean {
        return observers.remove(observer)
    }
}

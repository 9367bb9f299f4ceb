/*
 * Wraps the default greenrobot EventBus behind a single shared helper. Every call goes to
 * EventBus.getDefault(), so the helper keeps no state of its own. register and unregister check
 * isRegistered first, which makes repeated calls have no effect.
 */
package com.alverel.wisdomfactory.framework.e

import org.greenrobot.eventbus.EventBus

class EventBusHelper  : EventBusApi {
    companion object {
        private val INSTANCE =  EventBusHelperHolder.instance

        fun getInstance(): EventBusHelper {
            return INSTANCE
        }
    }

    override fun post(event: Any?) {
        EventBus.getDefault().post(event)
    }

    override fun postSticky(event: Any?) {
        EventBus.getDefault().postSticky(event)
    }

    override fun register(event: Any?) {
        // EventBus throws if the same subscriber registers twice, so this check makes a repeated
        // register call harmless.
        if (!EventBus.getDefault().isRegistered(event)) {
            EventBus.getDefault().register(event)
        }
    }

    override fun unregister(event: Any?) {
        if (EventBus.getDefault().isRegistered(event)) {
            EventBus.getDefault().unregister(event)
        }
    }

    fun cancelEventDelivery(event: Any?) {
        EventBus.getDefault().cancelEventDelivery(event)
    }

    fun <T> getStickyEvent(eventClass: Class<T>?): T {
        return EventBus.getDefault().getStickyEvent(eventClass)
    }


    fun removeStickyEvent(event: Any?) {
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * Created on first access of the holder.
     */
    private object EventBusHelperHolder {
        val instance = EventBusHelper()
    }

}

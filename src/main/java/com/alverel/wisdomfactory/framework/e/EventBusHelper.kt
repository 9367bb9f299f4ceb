package com.alverel.wisdomfactory.framework.e

import org.greenrobot.eventbus.EventBus

/**
 * Singleton wrapper over the default EventBus so callers share one bus.
 */
class EventBusHelper  : EventBusApi {
    companion object {
        private val INSTANCE =  EventBusHelperHolder.instance

        fun getInstance(): EventBusHelper {
            return INSTANCE
        }
    }

    override fun post(event: Any?) {
        EventBus.getDefault().q(event)
    }

    override fun postSticky(event: Any?) {
        EventBus.getDefault().t(event)
    }

    /**
     * Registers only when not yet registered, so a repeated call does not raise a
     * duplicate-registration error.
     */
    override fun register(event: Any?) {
        if (!EventBus.getDefault().o(event)) {
            EventBus.getDefault().v(event)
        }
    }

    /**
     * Unregisters only when registered, so calling it twice is harmless.
     */
    override fun unregister(event: Any?) {
        if (EventBus.getDefault().o(event)) {
            EventBus.getDefault().A(event)
        }
    }

    /**
     * Cancels delivery of an event that is currently being posted.
     */
    fun cancelEventDelivery(event: Any?) {
        EventBus.getDefault().c(event)
    }

    /**
     * Returns the sticky event stored for the class.
     */
    fun <T> getStickyEvent(eventClass: Class<T>?): T {
        return EventBus.getDefault().i(eventClass)
    }


    fun removeStickyEvent(event: Any?) {
        EventBus.getDefault().y(event)
    }

    /**
     * Holder gives lazy, thread-safe creation through class initialisation.
     */
    private object EventBusHelperHolder {
        val instance = EventBusHelper()
    }

}

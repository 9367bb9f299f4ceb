package com.alverel.wisdomfactory.framework.e

/**
 * Class with no members.
 */
class EventBusStub {
}

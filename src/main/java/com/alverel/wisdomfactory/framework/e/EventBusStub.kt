/*
 * Empty class with no members, fields or methods defined.
 */
package com.alverel.wisdomfactory.framework.e

class EventBusStub {
}

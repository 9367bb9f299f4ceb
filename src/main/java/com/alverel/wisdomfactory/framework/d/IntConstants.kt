/*
 * Holds one compile-time integer constant, DEFAULT_TYPE, equal to 1.
 */
package com.alverel.wisdomfactory.framework.d

class IntConstants {
    companion object{
        const val DEFAULT_TYPE = 1
    }
}

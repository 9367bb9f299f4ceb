package com.alverel.wisdomfactory.framework.apiresult

/**
 * Response wrapper whose payload is [data].
 */
class ZMObjectResult<T> {
    /**
     * Null until set, or when the response carries no data.
     */
    var data: T? = null
}

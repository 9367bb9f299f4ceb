/*
 * Empty class with no fields, methods or constructor parameters.
 */
package com.alverel.wisdomfactory.framework.apiresult

class SFPBaseResult {}

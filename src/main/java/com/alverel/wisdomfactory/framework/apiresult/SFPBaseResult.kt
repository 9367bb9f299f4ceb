package com.alverel.wisdomfactory.framework.apiresult

/**
 * Empty result type with no fields or members.
 */
class SFPBaseResult {}

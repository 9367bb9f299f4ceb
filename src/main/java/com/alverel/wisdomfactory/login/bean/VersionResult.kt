package com.alverel.wisdomfactory.login.bean

/**
 * Payload of version/latest-version; nothing reads its fields.
 */
class VersionResult

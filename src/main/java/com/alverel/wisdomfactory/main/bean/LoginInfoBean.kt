package com.alverel.wisdomfactory.main.bean

/**
 * Answer type named by ApiService; nothing reads its fields.
 */
class LoginInfoBean

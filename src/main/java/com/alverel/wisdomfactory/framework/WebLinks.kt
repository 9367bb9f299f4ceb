package com.alverel.wisdomfactory.framework

////////////////////////////////////////////////////////
/////////////////// 链接相关
object WebLinks {
    /**
     * 网站地址
     */
    const val BASE_URL = "https://location.app.example/"

    /**
     * 用户协议
     */
    const val TERMS_URL = BASE_URL + "terms"

    /**
     * 隐私政策
     */
    const val PRIVACY_URL = BASE_URL + "privacy"

    /**
     * 联系我们
     */
    const val CONTACT_URL = BASE_URL + "contact"
}

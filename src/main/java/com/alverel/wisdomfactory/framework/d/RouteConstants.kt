/*
 * Route paths, directory names and integer type codes shared across modules. Each route is a
 * string of the form /group/name, and the group segments differ between modules (moudle_main,
 * moudle_guide, module_login), so a lookup matches only the exact string as written here.
 */
package com.alverel.wisdomfactory.framework.d

object RouteConstants {
    /**
     * Plain directory names, not route paths.
     */
    const val DATA_DIR = "data"
    const val CACHE_DIR = "cache_dir"
    const val encryptedBlob: String = "xNLE0jQAXtwWWIzAc1VrsDRc/oLF70ZWvdtL/o1+4D1nN60b0BE+28LYd+iDDUR5YyqfDZLAXOIJcS9FRQbvcTSfk+aGQL3n+4GypVlVFzXjfr62ho8FI/GrWkMTZ8AwkxcvLFo/ee7cu8HdATWyLgamkxfkqdE9rp7m38nEXiZ+j9jksVLdPvGLGUe+3tsqfXVLjjsIVKoCmdubIdrB7MOaPxYKaTLj+XotumsnIXbM/iyRNOLN/8aWgYmTIPz7m9PA78UzStf7qgRB+DAVB9ffMx2qJMecXfHDqoJjh53twq3pq9VhNQ=="

    /**
     * main 模块 act 开始 -------------------
     */
    const val MAIN_ACTIVITY = "/moudle_main/main_act"
    /**
     * Main-module routes; all share the /moudle_main group prefix.
     */
    const val MEMBER_CENTER = "/moudle_main/member_center"
    const val HOME_FRAGMENT = "/moudle_main/fragement_home"
    const val ADD_FRIEND = "/moudle_main/add_friend"
    const val ADD_LOCATION = "/moudle_main/add_location"
    const val FRIEND_DETAIL = "/moudle_main/friend_detail"
    const val FRIEND_LIST = "/moudle_main/friend_list"
    const val FRIEND_REMIND = "/moudle_main/friend_remind"
    const val FRIEND_FOOT = "/moudle_main/friend_foot"
    const val MAP_TEST = "/moudle_main/map_test"
    const val MSG_LIST = "/moudle_main/msg_list"
    const val PAY_WEBVIEW = "/moudle_main/pay_webview"
    /**
     * main 模块 act 结束 -------------------
     */



    /**
     * guide 模块 act 开始 -------------------
     */
    const val GUIDE = "/moudle_guide/guide"
    /**
     * guide 模块 act 结束 -------------------
     */

    /**
     * login 模块 act 开始 -------------------
     */
    const val SPLASH = "/module_login/splash"
    /**
     * Login-module routes share the /module_login group prefix.
     */
    const val LOGIN = "/module_login/login"
    const val OWNER_PHONE = "/module_login/owner_phone"
    const val WEB_VIEW = "/module_login/web_view"
    /**
     * login 模块 act 结束 -------------------
     */
    const val TYPE_1 = 1
    const val TYPE_2 = 2
    const val TYPE_3 = 3
}

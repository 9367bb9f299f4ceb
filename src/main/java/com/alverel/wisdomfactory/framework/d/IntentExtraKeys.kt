/*
 * Intent extra key names; the side that puts an extra and the side that reads it must use the same
 * constant.
 */
package com.alverel.wisdomfactory.framework.d

interface IntentExtraKeys {
    companion object {
        const val SELECT_DATE_KEY = "INTENT_EXTRA_KEY_SELECT_DATE"
        const val FRIEND_LOCATION_BEAN_KEY = "INTENT_EXTRA_KEY_FRIEND_LOCATION_BEAN"
        const val FRIEND_ID_KEY = "INTENT_EXTRA_KEY_FRIEND_ID"
        const val FRIEND_NAME_KEY = "INTENT_EXTRA_KEY_FRIEND_NAME"
        const val START_TIME_KEY = "INTENT_EXTRA_KEY_START_TIME"
        const val START_TIME_STR_KEY = "INTENT_EXTRA_KEY_START_TIME_STR"
        const val START_TIME_END_KEY = "INTENT_EXTRA_KEY_START_TIME_END"
        const val END_TIME_KEY = "INTENT_EXTRA_KEY_END_TIME"
        /**
         * From here the key values use a different letter case, and the Intent matches only the
         * exact value.
         */
        const val VERSION_RESULT_KEY = "Intent_Extra_Key_Version_Result"
        const val PAY_URL_KEY = "Intent_Extra_Key_PAY_URL"
        const val WEB_FROM_KEY = "Intent_Extra_Key_WEB_FROM"
    }
}

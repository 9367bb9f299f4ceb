package com.alverel.wisdomfactory.framework.h.a

import android.content.Intent

/**
 * 记录返回操作等
 *
 */
interface ActionObserver {
    /**
     * 回调数据
     * @param requestCode
     * @param resultCode
     * @param data
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    /**
     * 返回
     */
    fun onBackPressed()
}

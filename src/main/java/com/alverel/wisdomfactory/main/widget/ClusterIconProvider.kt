/*
 * Supplies the drawable for a cluster marker, chosen by its point count.
 */
package com.alverel.wisdomfactory.main.widget

import android.graphics.drawable.Drawable

internal interface ClusterIconProvider {
    /**
     * 根据聚合点的数量获取改聚合点显图标
     */
    fun getIcon(num: Int): Drawable?
}

package com.alverel.wisdomfactory.main.widget

import com.amap.api.maps.model.Marker
import com.alverel.wisdomfactory.main.bean.ClusterItem

/**
 * FileName: ClusterClickListener
 * description: 聚合点的点击事件监听
 */
interface ClusterClickListener {
    /**
     * 点击聚合点的回调
     */
    fun onClusterClick(marker: Marker?, clusterItems: List<ClusterItem>?)
}

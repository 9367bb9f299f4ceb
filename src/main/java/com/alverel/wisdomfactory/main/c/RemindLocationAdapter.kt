/*
 * Binds RemindLocationBean items to item_friend_remind rows, appending a radius label to the title
 * and showing the address beneath it. Delete taps are reported through the iv_delete child click.
 */
package com.alverel.wisdomfactory.main.c

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alverel.wisdomfactory.main.R
import com.alverel.wisdomfactory.main.bean.RemindLocationBean

/**
 * 描述：提醒地点列表adapter
 */
class RemindLocationAdapter(data: MutableList<RemindLocationBean>?) :
    BaseQuickAdapter<RemindLocationBean, BaseViewHolder>(R.layout.item_friend_remind, data) {

    override fun convert(holder: BaseViewHolder, item: RemindLocationBean) {
        //设置标题
        when (item.range) {
            // range is a code, not a distance: 0 to 4 map to 100 m, 500 m, 1 km, 2 km and 5 km.
            // For example, range 2 with title "Home" gives "Home(1公里)". Any other code leaves the
            // title text unset.
            0 -> {
                holder.setText(R.id.tv_location_name, item.title + "(" + "100" + "米)")
            }
            1 -> {
                holder.setText(R.id.tv_location_name, item.title + "(" + "500" + "米)")
            }
            2 -> {
                holder.setText(R.id.tv_location_name, item.title + "(" + "1" + "公里)")
            }
            3 -> {
                holder.setText(R.id.tv_location_name, item.title + "(" + "2" + "公里)")
            }
            4 -> {
                holder.setText(R.id.tv_location_name, item.title + "(" + "5" + "公里)")
            }
        }
        //address为null时加载不显示
        holder.setText(R.id.tv_location_content, item.address)
        holder.addOnClickListener(R.id.iv_delete)
    }
}

/*
 * Binds each UserInfo to an item_friend_list row, showing the remark instead of the user name
 * whenever a remark is set. It registers child clicks on the more icon, the name and the avatar,
 * so the adapter's owner can tell those taps apart by view id.
 */
package com.alverel.wisdomfactory.main.c

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alverel.wisdomfactory.framework.bean.UserInfo
import com.alverel.wisdomfactory.framework.utils.StringUtils
import com.alverel.wisdomfactory.main.R

/**
 * 描述：好友列表adapter
 */
class FriendListAdapter(data: MutableList<UserInfo>?) :
    BaseQuickAdapter<UserInfo, BaseViewHolder>(R.layout.item_friend_list, data) {

    override fun convert(holder: BaseViewHolder, item: UserInfo) {
        //设置好友名称，有备注时显示备注
        if (!StringUtils.isEmpty(item.remark)) {
            holder.setText(R.id.tv_user_name, item.remark)
        } else {
            holder.setText(R.id.tv_user_name, item.user_name)
        }
        //绑定点击事件
        holder.addOnClickListener(R.id.iv_more)
        holder.addOnClickListener(R.id.tv_user_name)
        holder.addOnClickListener(R.id.riv_avter)
    }
}

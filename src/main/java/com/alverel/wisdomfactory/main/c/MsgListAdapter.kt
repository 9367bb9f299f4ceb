/*
 * Binds MsgListBean items to item_msg_list rows, choosing the icon and the visible controls by
 * item.type. Type 1 is a friend application, and its status decides whether the accept/refuse
 * panel or a result label is shown. Types 2 and 3 are bound identically, with both the panel and
 * the result hidden. Child clicks on accept, refuse and the whole row are registered for every
 * item, whatever its type.
 */
package com.alverel.wisdomfactory.main.c

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alverel.wisdomfactory.main.R
import com.alverel.wisdomfactory.main.bean.MsgListBean

/**
 * 描述：消息列表adapter
 */
class MsgListAdapter(data: MutableList<MsgListBean>?) :
    BaseQuickAdapter<MsgListBean, BaseViewHolder>(R.layout.item_msg_list, data) {
    override fun convert(holder: BaseViewHolder, item: MsgListBean) {
        //点击事件
        holder.addOnClickListener(R.id.btn_accept)
        holder.addOnClickListener(R.id.btn_refuse)
        holder.addOnClickListener(R.id.cstl_msg)
        // Types other than 1, 2 and 3 match no branch and leave the row's views as they were.
        when (item.type) {
            1 -> {
                //消息类型
                holder.setText(R.id.tv_msg_type, item.type_text)
                //消息类型图标
                holder.setBackgroundRes(R.id.iv_msg_type, R.mipmap.ic_list_friend_apply)
                //设置信息内容
                holder.setText(R.id.tv_msg_content, item.title)
                // setGone(id, true) makes the view visible and false hides it. Status 0 therefore
                // shows the handle panel and hides the result, while statuses 1 and 2 do the
                // reverse and label the result 已同意 or 已拒绝. Any other status leaves both views
                // unchanged.
                when (item.status) {
                    0 -> {
                        //未处理,显示处理框
                        holder.setGone(R.id.ll_handle, true)
                        holder.setGone(R.id.btn_result, false)
                    }
                    1 -> {
                        //已同意
                        holder.setGone(R.id.ll_handle, false)
                        holder.setGone(R.id.btn_result, true)
                        holder.setText(R.id.btn_result, "已同意")
                    }
                    2 -> {
                        //已拒绝
                        holder.setGone(R.id.ll_handle, false)
                        holder.setGone(R.id.btn_result, true)
                        holder.setText(R.id.btn_result, "已拒绝")
                    }
                }
            }
            2 -> {
                //消息类型
                holder.setText(R.id.tv_msg_type, item.type_text)
                //消息类型图标
                holder.setBackgroundRes(R.id.iv_msg_type, R.mipmap.ic_list_msg)
                //设置信息内容
                holder.setText(R.id.tv_msg_content, item.title)
                //隐藏处理框,隐藏处理结果
                holder.setGone(R.id.ll_handle, false)
                holder.setGone(R.id.btn_result, false)
            }
            3 -> {
                //消息类型
                holder.setText(R.id.tv_msg_type, item.type_text)
                //消息类型图标
                holder.setBackgroundRes(R.id.iv_msg_type, R.mipmap.ic_list_msg)
                //设置信息内容
                holder.setText(R.id.tv_msg_content, item.title)
                holder.setGone(R.id.ll_handle, false)
                holder.setGone(R.id.btn_result, false)
            }
        }
    }
}

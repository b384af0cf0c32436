/*
 * Shows recharge orders as rows with amount, coins and pay time, and registers no click handling.
 */
package com.melrovex.calculator.stall.ui.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrovex.calculator.stall.R;
import com.melrovex.calculator.stall.bean.OrderByTypeBean;

import java.util.List;

public final class RechargeDetailAdapter extends BaseQuickAdapter<OrderByTypeBean.ListBean, BaseViewHolder> {

    public RechargeDetailAdapter(Context activity, int layoutResId, List<? extends OrderByTypeBean.ListBean> listBeans) {
        // The raw List cast admits lists of any ListBean subtype.
        super(layoutResId, (List) listBeans);
    }

    @Override
    public void convert(BaseViewHolder helper, OrderByTypeBean.ListBean item) {
        helper.setText(R.id.txtAmount, item.getAmount());
        helper.setText(R.id.txtCoin, item.getCoin());
        helper.setText(R.id.txtTime, item.getPay_time());
    }
}

/*
 * Shows spending records as rows with time, title, amount and an icon. The unit suffix and the
 * icon both follow the record's pay type.
 */
package com.melrovex.calculator.stall.ui.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrovex.calculator.stall.R;
import com.melrovex.calculator.stall.bean.ExpensesRecordBean;

import java.util.List;

public final class ExpensesRecordAdapter extends BaseQuickAdapter<ExpensesRecordBean.ListBean, BaseViewHolder> {

    public ExpensesRecordAdapter(Context activity, int layoutResId, List<? extends ExpensesRecordBean.ListBean> listBeans) {
        super(layoutResId, (List) listBeans);
    }

    @Override
    public void convert(BaseViewHolder helper, ExpensesRecordBean.ListBean item) {
        helper.setText(R.id.txtTime, item.getPay_time());
        helper.setText(R.id.txtName, item.getTitle());
       // 3是金币支付，其余按现金显示
        if (item.getPay_type() == 3){
            helper.setText(R.id.txtCoin, item.getPayment() + "金币");
            helper.setImageResource(R.id.imgUrl, R.mipmap.icon_coin);
        }else{
            helper.setText(R.id.txtCoin, item.getPayment() + "元");
            helper.setImageResource(R.id.imgUrl, R.mipmap.icon_xianjin);
        }
    }
}

/*
 * Shows each draft as a row with its update time and title, and forwards taps on its edit button
 * to the owner's child-click listener.
 */
package com.melrovex.calculator.stall.ui.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrovex.calculator.stall.R;
import com.melrovex.calculator.stall.bean.DraftBoxBean;

import java.util.List;

public final class DraftBoxAdapter extends BaseQuickAdapter<DraftBoxBean.DataBean, BaseViewHolder> {

    public DraftBoxAdapter(Context activity, int layoutResId, List<? extends DraftBoxBean.DataBean> listBeans) {
        // The raw List cast admits lists of any DataBean subtype. The Context argument is not
        // stored.
        super(layoutResId, (List) listBeans);
    }

    @Override
    public void convert(BaseViewHolder helper, DraftBoxBean.DataBean item) {
        helper.setText(R.id.txtTime, item.getUpdate_time());
        helper.setText(R.id.txtName, item.getTitle());
        helper.addOnClickListener(R.id.txtEdit);
    }
}

/*
 * Lists coin-earning tasks with a name, notes and a thumbnail loaded through Fresco. It picks one
 * of two action icons by comparing the task's limit with its current count.
 */
package com.melrovex.calculator.stall.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.melrovex.calculator.stall.R;
import com.melrovex.calculator.stall.bean.CoinTaskBean;

import java.util.List;

public final class EarnCoinAdapter extends BaseQuickAdapter<CoinTaskBean.ListBean, BaseViewHolder> {

    public EarnCoinAdapter(Context activity, int layoutResId, List<? extends CoinTaskBean.ListBean> listBeans) {
        super(layoutResId, (List) listBeans);
    }

    @Override
    public void convert(BaseViewHolder helper, CoinTaskBean.ListBean item) {

        helper.setText(R.id.txtNotes, item.getNotes());
        helper.setText(R.id.txtName, item.getName());

        ImageView imgWatch = (ImageView) helper.getView(R.id.imgWatch);
        ImageView imgAgain = (ImageView) helper.getView(R.id.imgAgain);
        SimpleDraweeView imgUrl = (SimpleDraweeView) helper.getView(R.id.imgUrl);
        imgUrl.setImageURI(item.getMinImg());

        // The watch icon shows while getLimit exceeds getCurrentLimit, and the again icon shows
        // once the count reaches or passes it. For example, with a limit of 3, a count of 2 shows
        // watch and a count of 3 shows again. Both visibilities are set on every bind because
        // views are recycled.
        if (item.getLimit() > item.getCurrentLimit()) {
            imgWatch.setVisibility(View.VISIBLE);
            imgAgain.setVisibility(View.GONE);
        } else {
            imgWatch.setVisibility(View.GONE);
            imgAgain.setVisibility(View.VISIBLE);
        }
    }
}

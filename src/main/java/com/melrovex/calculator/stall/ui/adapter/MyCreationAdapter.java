/*
 * Lists the user's works, using the draft bean, with creation time and title. Each row has an
 * action panel that opens or closes with the bean's expand flag. The adapter only reads that flag
 * and never changes it. Taps on the more button and on each action go to the owner's child-click
 * listener.
 */
package com.melrovex.calculator.stall.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrovex.calculator.stall.R;
import com.melrovex.calculator.stall.bean.DraftBoxBean;

import java.util.List;

public final class MyCreationAdapter extends BaseQuickAdapter<DraftBoxBean.DataBean, BaseViewHolder> {



    public MyCreationAdapter(Context activity, int layoutResId, List<? extends DraftBoxBean.DataBean> listBeans) {
        super(layoutResId, (List) listBeans);
    }


    @Override
    public void convert(BaseViewHolder helper, DraftBoxBean.DataBean item) {
        helper.setText(R.id.txtTime, item.getCreate_time());
        helper.setText(R.id.txtName, item.getTitle());
        ImageView imgMore = (ImageView) helper.getView(R.id.imgMore);
        LinearLayout layStatus = (LinearLayout) helper.getView(R.id.layStatus);
        // Both branches set the icon and the visibility, so a recycled row never keeps another
        // row's open panel.
        if (!item.isExpand()) {
            imgMore.setImageResource(R.mipmap.icon_gengduo);
            layStatus.setVisibility(View.GONE);
        } else {
            imgMore.setImageResource(R.mipmap.icon_gengduo1);
            layStatus.setVisibility(View.VISIBLE);
        }
        // Six child views are registered, and the listener tells them apart only by view id.
        helper.addOnClickListener(R.id.imgMore);
        helper.addOnClickListener(R.id.txtModify);
        helper.addOnClickListener(R.id.txtLoop);
        helper.addOnClickListener(R.id.txtAudition);
        helper.addOnClickListener(R.id.txtDelete);
        helper.addOnClickListener(R.id.layExport);
    }
}

/*
 * Lists gold coin income entries with a "+N金币" amount, a time and a type name. The row icon is
 * chosen from the entry's string type code.
 */
package com.melrovex.calculator.stall.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrovex.calculator.stall.R;
import com.melrovex.calculator.stall.bean.GoldCoinBean;

import java.util.List;

public final class GoldCoinAdapter extends BaseQuickAdapter<GoldCoinBean.ListBean, BaseViewHolder> {

    public GoldCoinAdapter(Context activity, int layoutResId, List<? extends GoldCoinBean.ListBean> listBeans) {
        super(layoutResId, (List) listBeans);
    }

    @Override
    public void convert(BaseViewHolder helper, GoldCoinBean.ListBean item) {
        // For example, a count of 20 shows "+20金币".
        helper.setText(R.id.txtCoin, "+"+item.getCount() + "金币");
        helper.setText(R.id.txtTime, item.getCreateTime());
        helper.setText(R.id.txtName, item.getTypeName());
        ImageView imgView = (ImageView) helper.getView(R.id.imgView);
        String type = item.getType();
        // The null check is needed because a switch on a null String throws NullPointerException.
        // Codes "100" and "101" set their own icons and return early. A null or any other code
        // falls through to the default icon below.
        if (type != null) {
            switch (type) {
                case "100":
                    imgView.setImageResource(R.mipmap.icon_kanshipin);
                    return;
                case "101":
                    imgView.setImageResource(R.mipmap.icon_chongzhi);
                    return;
                default:
                    break;
            }

        }
        imgView.setImageResource(R.mipmap.icon_peiyinzhifu);
    }
}

/*
 * Binds announcer entries to list rows through BaseQuickAdapter. Each row shows a name, a
 * description and a head image loaded into a Fresco view. Taps on the row's use button go to the
 * item-child click listener registered by whoever owns the adapter.
 */
package com.melrovex.calculator.stall.ui.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.melrovex.calculator.stall.R;
import com.melrovex.calculator.stall.bean.AnnouncerListBean;

import java.util.List;

public final class AnchorAdapter extends BaseQuickAdapter<AnnouncerListBean.DataBean, BaseViewHolder> {

    public AnchorAdapter(Context activity, int layoutResId, List<? extends AnnouncerListBean.DataBean> listBeans) {
        // The raw List cast lets a list of any DataBean subtype be passed to the superclass
        // constructor, which is typed to List<DataBean>.
        super(layoutResId, (List) listBeans);
    }

    /**
     * The id of the announcer last chosen.
     */
    public String selectedItemId;

    public void setSelectedItemId(String id) {
        this.selectedItemId = id;
    }

    @Override
    public void convert(BaseViewHolder helper, AnnouncerListBean.DataBean item) {
        SimpleDraweeView view = (SimpleDraweeView) helper.getView(R.id.iv_user_head);
        helper.setText(R.id.txtTitleName, item.getName());

        helper.setText(R.id.txtDescribe, item.getDescribe());
        view.setImageURI(item.getHead_img());
        // This only registers the view id with the holder. The tap itself is handled in the
        // owner's child-click listener, not in this adapter.
        helper.addOnClickListener(R.id.txtUseTemplate);
    }

}

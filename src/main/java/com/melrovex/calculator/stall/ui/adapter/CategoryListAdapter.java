/*
 * Renders category tabs where the selected tab shows an underline, another colour, fake-bold text
 * and a larger size. Selection lives in each bean's selected flag, set either by position or by
 * category id. Neither setter redraws, so the new state shows on the next bind.
 */
package com.melrovex.calculator.stall.ui.adapter;

import android.content.Context;
import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrovex.calculator.stall.R;
import com.melrovex.calculator.stall.bean.CategoryBean;

import java.util.List;

/**
 * 分类列表适配器
 *
 */
public final class CategoryListAdapter extends BaseQuickAdapter<CategoryBean.DataBean, BaseViewHolder> {

    public final Context context;

    public CategoryListAdapter(Context activity, int layoutResId, List<? extends CategoryBean.DataBean> listBeans) {
        super(layoutResId, (List) listBeans);
        this.context = activity;
    }

    /**
     * Selects the row at position, or none for -1.
     */
    public void setSelectedItemPosition(int position) {
        // Every row is written, so at most one stays selected. Any out-of-range position, such as
        // size, clears all rows as well.
        for (int i = 0; i < getData().size(); i++) {
            getData().get(i).setSelected(i == position);
        }
    }

    private String selectItem;

    public String getSelectItem() {
        return selectItem;
    }

    /**
     * Selects the row of the category with that id.
     */
    public void setSelectItem(String id) {
        this.selectItem = id;
        for (CategoryBean.DataBean item : getData()) {
            // Every row whose id equals the given one becomes selected. An id that matches no row
            // clears them all.
            item.setSelected(item.getId().equals(id));
        }
    }

    @Override
    public void convert(BaseViewHolder helper, CategoryBean.DataBean item) {
        TextView txtTitle = (TextView) helper.itemView.findViewById(R.id.txtTitle);
        View  viewLine = helper.getView(R.id.view);
        txtTitle.setText(item.getTitle());

       // The paint belongs to this TextView, so setting fake bold on it changes how this view
       // draws. Both branches set it because views are recycled.
       TextPaint paint = txtTitle.getPaint();

        if (item.isSelected()){
            viewLine.setVisibility(View.VISIBLE);
            txtTitle.setTextColor(context.getResources().getColor(R.color.bg_ea4b4b));
            paint.setFakeBoldText(true);
            // The single-argument setTextSize uses sp: 16 when selected against 14 otherwise.
            txtTitle.setTextSize(16);
        }else{
            viewLine.setVisibility(View.GONE);
            txtTitle.setTextColor(context.getResources().getColor(R.color.bg_262626));
            txtTitle.setTextSize(14);
            paint.setFakeBoldText(false);//关闭加粗
        }

    }
}

/*
 * Shows articles as rows with a title, content text, a select label and an expand arrow. Each
 * bean's own selected and expand flags are the only state. getSelectIndex finds the selected row
 * by scanning those flags. Tapping the label flips that row and clears every other row, so at most
 * one stays selected. Tapping the arrow flips the row's expand flag. Both taps then redraw the
 * whole list, so every row is rebound from its bean.
 */
package com.melrovex.calculator.stall.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrovex.calculator.stall.R;
import com.melrovex.calculator.stall.bean.ArticleListBean;

import java.util.List;

/**
 * 原稿列表适配器
 *
 */
public final class ArticleListAdapter extends BaseQuickAdapter<ArticleListBean.DataBean, BaseViewHolder> {

    /**
     * Used only to resolve the two colours of the select label.
     */
    public final Context context;

    public ArticleListAdapter(Context activity, int layoutResId, List<? extends ArticleListBean.DataBean> listBeans) {
        super(layoutResId, (List) listBeans);
        this.context = activity;
    }

    /**
     * The chosen article, or null.
     */
    public ArticleListBean.DataBean getSelectedArticle() {
        // getSelectIndex returns -1 when no flag is set, and that maps to null here. An empty list
        // gives null too.
        int index = getSelectIndex();
        return index >= 0 ? getData().get(index) : null;
    }

    public int getSelectIndex() {
        // This is a linear scan, so if several flags were set the lowest index wins. For example,
        // flags false, true, false give 1.
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).isSelected()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void convert(final BaseViewHolder helper, final ArticleListBean.DataBean item) {
        TextView txtTitle = (TextView) helper.itemView.findViewById(R.id.txtTitle);
        TextView txtContent = (TextView) helper.getView(R.id.txtContent);
        TextView txtSelect = (TextView) helper.getView(R.id.txtSelect);
        ImageView imgView = (ImageView) helper.getView(R.id.imgView);

        txtTitle.setText(item.getTitle());
        txtContent.setText(item.getContent());

        if (item.isSelected()) {
            txtSelect.setTextColor(context.getResources().getColor(R.color.bg_ff07c42b));
            txtSelect.setText("已选择");
        } else {
            txtSelect.setTextColor(context.getResources().getColor(R.color.bg_2A76F4));
            txtSelect.setText("选择");

        }

        // Collapsed rows show one line ending in an ellipsis. Expanded rows lift the line cap and
        // drop the ellipsis. Both branches set all three properties because a recycled holder may
        // still carry the other state.
        if (item.isExpand()) {
            txtContent.setMaxLines(Integer.MAX_VALUE);
            imgView.setImageResource(R.mipmap.icon_on_row);
            txtContent.setEllipsize(null);
        } else {
            imgView.setImageResource(R.mipmap.icon_up_row);
            txtContent.setMaxLines(1);
            txtContent.setEllipsize(TextUtils.TruncateAt.END);
        }

        // The listener is rebuilt on every bind, so it captures this item and not the one the
        // recycled holder showed before.
        imgView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                item.setExpand(!item.isExpand());
                notifyDataSetChanged();
            }
        });
        txtSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (getData().size() > 0) {
                    int size = getData().size();
                    for (int i = 0; i < size; i++) {
                        // The holder's position is read at click time. The tapped row is toggled
                        // rather than set, so a second tap deselects it. With row 1 selected,
                        // tapping row 1 leaves all rows unselected, and tapping row 2 leaves only
                        // row 2 selected.
                        if (i == helper.getPosition()) {
                            ArticleListBean.DataBean dataBean = getData().get(i);
                            dataBean.setSelected(!dataBean.isSelected());
                        } else {
                            ArticleListBean.DataBean dataBean = getData().get(i);
                            dataBean.setSelected(false);
                        }
                    }
                }
                // The whole list is redrawn so that the previously selected row also loses its
                // label.
                notifyDataSetChanged();
            }
        });
    }
}

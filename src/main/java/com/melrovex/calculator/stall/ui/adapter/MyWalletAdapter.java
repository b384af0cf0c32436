/*
 * Shows coin top-up packages with the amount and coin count. The package whose click flag is set
 * gets the highlighted background.
 */
package com.melrovex.calculator.stall.ui.adapter;

import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrovex.calculator.stall.R;
import com.melrovex.calculator.stall.bean.CoinShopBean;

import java.util.List;

/**
 * 我的钱包列表适配器
 *
 */
public class MyWalletAdapter extends BaseQuickAdapter<CoinShopBean.CoinListBean, BaseViewHolder> {

    /**
     * Unlike the other adapters, this one takes the list with its exact element type and no
     * Context.
     */
    public MyWalletAdapter(int layoutResId, List<CoinShopBean.CoinListBean> dataBeans) {
        super(layoutResId, dataBeans);

    }

    @Override
    public void convert(BaseViewHolder helper, CoinShopBean.CoinListBean item) {
        //1、设置数据
        helper.setText(R.id.tv_actual_to_account,item.getAmount());//实际到账
        helper.setText(R.id.tv_the_amount,item.getCoin());//gold
        LinearLayout rl_item_bg = helper.getView(R.id.rl_item_bg);
        // The adapter only reads this flag and never sets it. Both branches set the background
        // because rows are recycled.
        if (item.getClick()) {
            rl_item_bg.setBackgroundResource(R.drawable.bg_ffe4_8);
        } else {
            rl_item_bg.setBackgroundResource(R.drawable.bg_ffe4_white_8);
        }

    }
}

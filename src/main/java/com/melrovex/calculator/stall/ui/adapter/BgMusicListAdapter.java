/*
 * Lists background music tracks. Each row shows either a play button, or a stop area with a
 * spinning indicator, depending on the bean's play flag. setSelectItem marks as playing every bean
 * whose source_url matches, and setSelectedItemPause clears one position. Neither setter redraws,
 * so the flags only show when rows are next bound. Taps on play, stop and use go to the owner's
 * child-click listener.
 */
package com.melrovex.calculator.stall.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrovex.calculator.stall.R;
import com.melrovex.calculator.stall.bean.BgMusicBean;

import java.util.List;

public final class BgMusicListAdapter extends BaseQuickAdapter<BgMusicBean.DataBean, BaseViewHolder> {

    public final Context context;

    public BgMusicListAdapter(Context activity, int layoutResId, List<? extends BgMusicBean.DataBean> listBeans) {
        super(layoutResId, (List) listBeans);
        this.context = activity;
    }

    /**
     * Holds the position last passed to setSelectIndex, starting at -1.
     */
    public int selectIndex = -1;

    /**
     * Holds the URL last passed to setSelectItem, null until then.
     */
    private String selectItem;

    public String getSelectItem() {
        return selectItem;
    }

    /**
     * Shows as playing the row whose music is at url; null shows none.
     */
    public void setSelectItem(String url) {
        this.selectItem = url;
        for (BgMusicBean.DataBean item : getData()) {
            // A null url clears every row. Rows that share the same source_url all show as
            // playing.
            item.setPlay(url != null && url.equals(item.source_url));
        }
    }

    public void setSelectIndex(int position) {
        this.selectIndex = position;
    }

    public void setSelectedItemPause(int position) {
        // List.get throws for a position outside the data. Only this one flag is cleared;
        // selectItem keeps its URL.
        getData().get(position).setPlay(false);
    }

    @Override
    public void convert(BaseViewHolder helper, BgMusicBean.DataBean item) {
        RelativeLayout relativeLayout;
        ImageView imgPlay;
        ImageView imgJz;
        // A new animation is loaded on each bind, so rows never share one running instance.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.rotate);

        // Sets each cycle to 800 ms whatever duration the anim resource declares.
        animation.setDuration(800);
        helper.setText(R.id.txtTitle, item.getTitle());
        relativeLayout = (RelativeLayout) helper.getView(R.id.rlyStop);
        imgPlay = (ImageView) helper.getView(R.id.imgPlay);
        imgJz = (ImageView) helper.getView(R.id.imgJz);




        // Both branches clear the animation first, because a recycled view may still be spinning
        // from another row. Only playing rows restart it.
        if (!item.isPlay()) {
            imgJz.clearAnimation();
            imgPlay.setVisibility(View.VISIBLE);
            relativeLayout.setVisibility(View.GONE);
         }else{
            imgJz.clearAnimation();
            imgPlay.setVisibility(View.GONE);
            relativeLayout.setVisibility(View.VISIBLE);
            imgJz.startAnimation(animation);

        }


        helper.addOnClickListener(R.id.imgPlay);
        helper.addOnClickListener(R.id.rlyStop);
        helper.addOnClickListener(R.id.txtUseTemplate);
    }
}

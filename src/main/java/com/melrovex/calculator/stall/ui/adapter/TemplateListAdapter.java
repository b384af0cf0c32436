/*
 * Lists voice templates with a title, announcer name and a play or stop control drawn from the
 * bean's play flag. The adapter has no setter for that flag and only reads it. Taps on play, stop
 * and use go to the owner's child-click listener.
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
import com.melrovex.calculator.stall.bean.TemplateListBean;

import java.util.List;

/**
 * 模板列表适配器
 *
 */
public final class TemplateListAdapter extends BaseQuickAdapter<TemplateListBean.DataBean, BaseViewHolder> {

    public final Context context;


    public TemplateListAdapter(Context activity, int layoutResId, List<? extends TemplateListBean.DataBean> listBeans) {
        super(layoutResId, (List) listBeans);
        this.context = activity;


    }

    @Override
    public void convert(BaseViewHolder helper, TemplateListBean.DataBean item) {
        RelativeLayout relativeLayout;
        ImageView imgPlay;
        ImageView imgJz;
        // This follows the same pattern as BgMusicListAdapter. A fresh animation is loaded per
        // bind.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.rotate);
        // Sets each cycle to 800 ms whatever duration the anim resource declares.
        animation.setDuration(800);

            helper.setText(R.id.txtTitle, item.getTitle());

        helper.setText(R.id.txtName, item.getAnnouncer_name());
        relativeLayout = (RelativeLayout) helper.getView(R.id.rlyStop);
        imgPlay = (ImageView) helper.getView(R.id.imgPlay);
        imgJz = (ImageView) helper.getView(R.id.imgJz);



        // Both branches clear the animation first, so a spin left on a recycled view stops. Only
        // playing rows restart it.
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




        // The listener learns which of the three controls was tapped from its view id.
        helper.addOnClickListener(R.id.imgPlay);
        helper.addOnClickListener(R.id.rlyStop);
        helper.addOnClickListener(R.id.txtUseTemplate);
    }



}

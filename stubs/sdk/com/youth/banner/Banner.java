// Stand-in for youth Banner 1.x (not served): shows one image page at a time, moves to the next
// every delay time after start(), and reports a click with the page's index.
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {

    private int delayTime = 2000;
    private List<?> imageUrls = new ArrayList<Object>();
    private ImageLoader imageLoader;
    private OnBannerListener listener;
    private int current = 0;

    /**
     * Pages change only on this timer and cannot be swiped, unlike the library's Banner, which
     * pages through a ViewPager the user can swipe.
     */
    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            int count = getChildCount();
            if (count < 2) {
                return;
            }
            getChildAt(current).setVisibility(GONE);
            current = (current + 1) % count;
            getChildAt(current).setVisibility(VISIBLE);
            postDelayed(this, delayTime);
        }
    };

    public Banner(Context context) {
        super(context);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The indicator style; this stand-in draws no indicator.
     */
    public Banner setBannerStyle(int bannerStyle) {
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Banner setImages(List<?> imageUrls) {
        this.imageUrls = imageUrls == null ? new ArrayList<Object>() : imageUrls;
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Builds one page per image (again on each call) and shows the first.
     */
    public Banner start() {
        removeCallbacks(nextPage);
        removeAllViews();
        current = 0;
        if (imageLoader == null) {
            return this;
        }
        for (int i = 0; i < imageUrls.size(); i++) {
            ImageView page = imageLoader.createImageView(getContext());
            final int position = i;
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnBannerClick(position);
                    }
                }
            });
            page.setVisibility(i == 0 ? VISIBLE : GONE);
            addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            imageLoader.displayImage(getContext(), imageUrls.get(i), page);
        }
        if (imageUrls.size() > 1) {
            postDelayed(nextPage, delayTime);
        }
        return this;
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }
}

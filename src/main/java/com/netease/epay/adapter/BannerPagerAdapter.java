/*
 * Feeds a ViewPager with banner images in a loop that looks endless. getCount reports a fixed 2000
 * pages for any non-empty list, and instantiateItem maps each virtual page to a real banner by
 * modulo. It then inflates an image view and lets the shared ImageLoader fetch that banner's
 * image. getStartPosition picks a virtual page near the middle for a given real index, so the user
 * can swipe either way from the start. setBanners swaps the list that both methods read.
 */
package com.netease.epay.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.netease.epay.R;
import com.netease.epay.model.BannerItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {

    private Context context;

    private List banners;

    private ImageLoader imageLoader;

    private LayoutInflater inflater;

    public BannerPagerAdapter(Context ctx) {

        this.context = ctx;
        this.imageLoader = ImageLoader.getInstance();
        this.inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * 根据真实位置获取当前虚拟位置
     * @param position 真实位置
     * @return
     */
    public int getStartPosition(int position) {

        // 1000 is the middle of the 2000 pages that getCount reports.
        int maxPosition = 1000;

        // With no banners or a single banner, any page maps to real index 0, so the midpoint
        // itself is returned.
        if (banners == null || banners.size() <= 1) {
            return maxPosition;
        }

        // Scans down for the largest virtual page whose modulo equals the real index. For example,
        // with 3 banners and position 2, 1000%3=1 and 999%3=0, then 998%3=2, so it returns 998.
        for (int i = maxPosition; i >= 0; --i) {
            if (i % banners.size() == position) {
                return i;
            }
        }

        // Reached only when position lies outside 0..size-1, since no page then matches.
        return 0;
    }

    public void setBanners(List banners) {

        this.banners = banners;
    }

    /**
     * Removes the view that instantiateItem added and returned for this page.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {

        ((ViewPager) container).removeView((View) object);
    }

    /**
     * Twice the 1000 base used by getStartPosition, so the start page leaves about 1000 pages of
     * room on each side.
     */
    @Override
    public int getCount() {

        if (banners == null || banners.isEmpty()) {
            return 0;
        } else {
            // Fixed virtual count for any non-empty list, whatever its size.
            return 1000 * 2;
        }

    }

    @Override
    public Object instantiateItem(View container, int position) {

        // Only null is checked here. An empty list already reports a count of 0.
        if (banners == null) {
            return null;
        }

        // Folds the virtual page onto a real banner. For example, page 1000 with 3 banners gives
        // index 1.
        int realPosition = position % banners.size();

        BannerItem banner = (BannerItem) banners.get(realPosition);

        if (banner != null) {

            String url = banner.imageUrl;

            // Inflated without a parent. The view is attached by hand to the pager on the next
            // step.
            View view = inflater.inflate(R.layout.item_single_imageview, null);

            ImageView imageView = (ImageView) view.findViewById(R.id.iv_single_image);

            imageLoader.displayImage(url, imageView);

            ((ViewPager) container).addView(view);

            return view;
        }

        // A null banner entry yields no page view, and nothing is added to the container.
        return null;

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {

        // Identity comparison works because instantiateItem returns the inflated view itself as
        // the page key.
        return view == object;
    }

}

/*
 * Drives a swipeable carousel of ad images from a list of AdBean and reports an effectively
 * endless page count while ads exist, so the pager can keep scrolling forward. Each requested
 * position is folded onto the real list with position modulo the list size. The image is loaded
 * either at a fixed square size or at the loader's default size. A tap opens the ad's target URL
 * in a web screen. setAds swaps the list and notifies the pager, and imageSize is read only when a
 * page is created, so pages built earlier keep their old size.
 */
package com.soldevex.zywlandroid.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.soldevex.commonlib.adapter.ViewPagerAdapter;
import com.soldevex.commonlib.util.ClickFilter;
import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.bean.AdBean;
import com.soldevex.zywlandroid.support.ImageLoader;
import com.soldevex.zywlandroid.ui.CommonWebActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告adapter
 *
 */

public class AdAdapter extends ViewPagerAdapter implements View.OnClickListener {

    private List<AdBean> ads;
    private final Context context;
    /**
     * Width and height in pixels for every ad image; 0 means load without a size.
     */
    private int imageSize;
    private ArrayList<ImageView> viewCache;

    public AdAdapter(Context context){
        this.context = context;
        viewCache = new ArrayList<>();
    }

    /**
     * @param size 图片的宽高,为0时加载图片不指定大小
     */
    public void setImageSize(int size) {
        imageSize = size;
    }

    /**
     * Replaces the list by reference and redraws; a null or empty list drops the page count to 0.
     */
    public void setAds(List<AdBean> ads){
        this.ads = ads;
        notifyDataSetChanged();
    }

    private void openAd(int position){

        // Taps arriving in quick succession are dropped by the shared click filter.
        if(ClickFilter.isRapidClick()){return;}

        AdBean adItem = ads.get(position);

        // Entries that are null or have no target URL do nothing when tapped.
        if(adItem == null || TextUtils.isEmpty(adItem.getToUrl())){
            return;
        }
        CommonWebActivity.start(context,adItem.getTitle(),adItem.getToUrl());
    }

    @Override
    public View createPage(final int position, ViewGroup container) {

        ImageView curPageView = null;
        if(ads == null && viewCache!= null && viewCache.size() > 0){
            if(ads != null && ads.size() <= viewCache.size()){
                // With ads of size 3, position 7 would map to cache slot 7 % 3 = 1.
                curPageView = viewCache.get(position % ads.size());
            }
        }
        if(curPageView == null){
            curPageView = (ImageView) LayoutInflater.from(container.getContext()).inflate(R.layout.ad_list_layout_item,container,false);
        }
        if(ads != null){
            // Maps the virtual page to a real ad, e.g. 4 ads and position 9 gives 9 % 4 = 1, the
            // second ad.
            AdBean adItem = ads.get(position % ads.size());
            if(imageSize != 0){
                ImageLoader.loadImageWithSize(context,adItem.getUrl(),curPageView,imageSize,imageSize);
            }else{
                ImageLoader.loadImageDefault(context,adItem.getUrl(),curPageView);
            }
            curPageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Wraps the position again because the click index must be a real list index.
                    openAd(position % ads.size());
                }
            });
        }

        return curPageView;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){
            default:
                break;
        }
    }

    @Override
    public int getCount() {
        // 有数据时返回极大值,实现无限循环轮播
        return ads == null || ads.size() == 0 ? 0 : Integer.MAX_VALUE;
    }

    /**
     * Real number of ads, for callers that need it instead of the virtual count.
     */
    public int getAdCount(){
        return ads == null ? 0 : ads.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}

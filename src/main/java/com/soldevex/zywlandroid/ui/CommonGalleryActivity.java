/*
 * Shows the images passed in by `start()` as swipeable full-screen pages, opening at a chosen
 * index with a "current/total" counter that follows each swipe. `start()` packs the image list,
 * start index and closing-animation choice into Intent extras, and `onCreate` reads them back
 * before building the pager. Each page is a `PhotoView` that loads a resized copy of its image URL
 * and uses this activity as its click listener, so a tap shows the bar for three seconds. The back
 * arrow and the back key both close through `defaultFinish()`, which picks the exit transition
 * from `animType`.
 */
package com.soldevex.zywlandroid.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.base.ZywlActivity;
import com.soldevex.zywlandroid.bean.ImageBean;
import com.soldevex.zywlandroid.support.ImageLoader;
import com.soldevex.zywlandroid.view.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

public class CommonGalleryActivity extends ZywlActivity implements View.OnClickListener {
    /**
     * Read from the "animType" extra, defaulting to 0; a value of 1 closes with a fade-out and any
     * other value closes with a scale-out.
     */
    private int animType;
    @BindView(R.id.vp_gallery)
    ViewPager mVpGallery;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_no)
    TextView mTvNo;

    List<ImageBean> images;
    @BindView(R.id.ff_actionbar)
    FrameLayout mFfActionbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_common_gallery);
        ButterKnife.bind(this);
        // May be null when the extra is absent; `getCount()` then returns 0 and the counter text
        // is left unset.
        images = (List<ImageBean>) getIntent().getSerializableExtra("dataList");
        animType = getIntent().getIntExtra("animType", 0);
        initViewPager();
        setupNothing();

    }

    private void setupNothing() {

    }

    private void initViewPager() {
        mIvBack.setOnClickListener(this);
        // The counter is 1-based: for example, `currentPos` 2 with 5 images shows "3/5".
        int currentPos = getIntent().getIntExtra("currentPos", 0);
        // The adapter is set before `setCurrentItem` so that the requested index has pages to
        // select.
        mVpGallery.setAdapter(new GalleryAdapter());
        mVpGallery.setCurrentItem(currentPos);
        if (images != null) {
            // Java evaluates this left to right, so `currentPos + 1` is added as numbers before
            // "/" turns the result into text.
            mTvNo.setText(currentPos + 1 + "/" + images.size());
        }
        mVpGallery.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mTvNo.setText((position + 1) + "/" + images.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                defaultFinish();
                break;
            // `createPage` gives every page view the `iv_logo` id, so this case handles a tap on
            // any image.
            case R.id.iv_logo:
                mFfActionbar.setVisibility(View.VISIBLE);
                // Earlier posted hides are not removed, so repeated taps leave the bar hidden 3000
                // ms after the earliest pending tap.
                mFfActionbar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mFfActionbar.setVisibility(View.GONE);
                    }
                }, 3000);
                break;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * An Activity caller gets `enterAnim` and `exitAnim` applied to its own transition; any other
     * Context needs `FLAG_ACTIVITY_NEW_TASK`, because it has no task to start into.
     */
    public static void start(Context context, ArrayList<ImageBean> data,
                             int currentPos, int enterAnim, int exitAnim, int animType) {
        Intent intent = new Intent(context, CommonGalleryActivity.class);
        intent.putExtra("dataList", data);
        intent.putExtra("currentPos", currentPos);
        intent.putExtra("animType", animType);
        if (context instanceof Activity) {
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(enterAnim, exitAnim);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public void defaultFinish() {
        // The transition is overridden right after `finish()` so that the chosen animation
        // replaces the default close animation.
        super.finish();
        if (animType == 1) {
            overridePendingTransition(R.anim.push_fade_in, R.anim.push_fade_out);
        } else {
            overridePendingTransition(R.anim.push_fade_in, R.anim.push_scale_out);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first down event of a back press closes the screen; key repeats from a held key
        // fall through to `super`.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            defaultFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds a new page view for each position and removes it when the pager discards that
     * position; the page view is also the key object, so `isViewFromObject` compares by identity.
     */
    private class GalleryAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            return createPage(container, position);
        }

        @Override
        public int getCount() {
            return images == null ? 0 : images.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }


        public View createPage(ViewGroup container, int pos) {
            PhotoView view = new PhotoView(container.getContext());
            view.setId(R.id.iv_logo);
            // The query suffix asks the image host to scale the picture to fit inside 1024 by 1024
            // before download.
            ImageLoader.loadImageWithError(
                    CommonGalleryActivity.this, images.get(pos).url + "?x-oss-process=image/resize,m_lfit,h_1024,w_1024", view, 0, 0);
            // The page must be added to the container here, because `instantiateItem` is
            // responsible for attaching its own view.
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            view.setOnClickListener(CommonGalleryActivity.this);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }


    }
}

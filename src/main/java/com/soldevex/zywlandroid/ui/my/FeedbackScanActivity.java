/*
 * Shows the images passed in a PhotoSelectedBean as a full-screen swipeable preview, where the
 * user can deselect images or mark them as original before confirming. onCreate reads the bean
 * from the "data" extra and strips the trailing add-photo placeholder. It then wires a ViewPager
 * whose PhotoPagerAdapter builds one PhotoView per image. The page listener and both checkbox
 * listeners share deselectedPaths and act on the image under the pager's current item. The confirm
 * text returns the bean, filtered to the still-selected images, with RESULT_OK, while the back
 * icon finishes without setting a result.
 */
package com.soldevex.zywlandroid.ui.my;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.base.ZywlActivity;
import com.soldevex.zywlandroid.bean.ImageObject;
import com.soldevex.zywlandroid.bean.PhotoSelectedBean;
import com.soldevex.zywlandroid.support.ImageLoader;
import com.soldevex.zywlandroid.utils.FileSizeUtils;
import com.soldevex.zywlandroid.view.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

/*
意见反馈图片预览界面
* */
public class FeedbackScanActivity extends ZywlActivity {

    private CheckBox selectCheckBox,originalCheckBox;

    private TextView sizeText,sureText;

    private ImageView blackImageView;

    private ViewPager viewPager;

    private PhotoSelectedBean selectedBean;

    /**
     * Paths the user has unchecked. The confirm count is the list size minus this list's size.
     * Entries are compared by path, so images sharing a path are excluded together.
     */
    private List<String> deselectedPaths = new ArrayList<>();

    /**
     * Filled with the image's file size, a double formatted by %s: 1.234 gives 原图(1.234)M.
     */
    private final String originalFormat = "原图(%1$s)M";

    /**
     * Filled with the number of images that will be returned.
     */
    private final String sureFormat = "确定(%1$s)";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_feedback_scan);
        setStatusBarColor4(R.color.black_22);
        //绑定控件
        selectCheckBox = (CheckBox)findViewById(R.id.cb_select);
        blackImageView = (ImageView)findViewById(R.id.iv_black);
        originalCheckBox = (CheckBox)findViewById(R.id.cb_orginal);
        sizeText = (TextView)findViewById(R.id.tv_size);
        sureText = (TextView)findViewById(R.id.tv_sure);
        viewPager = (ViewPager)findViewById(R.id.vp_photo);
        //获得传过来
        selectedBean = (PhotoSelectedBean)getIntent().getSerializableExtra("data");
        //返回按钮
        blackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultFinish();
            }
        });

        //去除最后一个特殊值
        if(selectedBean.getImageList().get(selectedBean.getImageList().size()-1).getPath().equals("ADDPHOTO_KEY")){
            selectedBean.getImageList().remove(selectedBean.getImageList().size()-1);
        }

        viewPager.setAdapter(new PhotoPagerAdapter());
        // The current item is set before the page listener is registered, so the labels for the
        // first page are filled by hand further down.
        viewPager.setCurrentItem(selectedBean.getPosition());
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                ImageObject imageObject = selectedBean.getImageList().get(position);
                // size in megabytes
                double size = FileSizeUtils.getFileSize(imageObject.getPath(),3);
                sizeText.setText(String.format(originalFormat,size));
                boolean isDeselected = deselectedPaths.contains(imageObject.getPath());
                // The selected state comes only from deselectedPaths. The original box is checked
                // only for an image that is both marked original and still selected.
                selectCheckBox.setChecked(!isDeselected);
                if (imageObject.isOrginal() && !isDeselected){
                    originalCheckBox.setChecked(true);
                }else{
                    originalCheckBox.setChecked(false);
                }
                //判断是不是存在于剔除队列
                if(deselectedPaths.size() > 0){
                    for (String string:deselectedPaths){
                        if (imageObject.getPath().equals(string)) {
                            selectCheckBox.setChecked(false);
                            originalCheckBox.setChecked(false);
                            break;
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //设置文字
        sureText.setText(String.format(sureFormat,selectedBean.getImageList().size()));

        //设置  size 等文字
        ImageObject imageObject = selectedBean.getImageList().get(selectedBean.getPosition());
        // size in megabytes
        double size = FileSizeUtils.getFileSize(imageObject.getPath(),3);
        sizeText.setText(String.format(originalFormat,size));
        selectCheckBox.setChecked(true);
        if (imageObject.isOrginal()){
            originalCheckBox.setChecked(true);
        }else{
            originalCheckBox.setChecked(false);
        }

        //事件
        selectCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //根据选中状态，处理对应的内容(需要勾中的状态是isChecked)
                ImageObject imageObject = selectedBean.getImageList().get(viewPager.getCurrentItem());
                //判断已存在剔除队列：有则删除
                for (int i=0;i<deselectedPaths.size();i++){
                    if(deselectedPaths.get(i).equals(imageObject.getPath())) {
                        deselectedPaths.remove(i);
                        break;
                    }
                }
                //取消勾中则添加剔除队列
                if (!isChecked){
                    deselectedPaths.add(imageObject.getPath());
                }
                sureText.setText(String.format(sureFormat,selectedBean.getImageList().size()-deselectedPaths.size()));
            }
        });

        originalCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //根据选中状态，处理对应的内容(需要勾中的状态是isChecked)
                ImageObject imageObject = selectedBean.getImageList().get(viewPager.getCurrentItem());
                // Checking original also checks the select box and drops the path from
                // deselectedPaths, so an image marked original is always one that is returned.
                // Unchecking only clears the image's flag and leaves its selection alone.
                if (isChecked){
                    selectCheckBox.setChecked(true);
                    imageObject.setIsOrginal(true);
                    //判断已存在剔除队列：有则删除
                    for (int i=0;i<deselectedPaths.size();i++){
                        if(deselectedPaths.get(i).equals(imageObject.getPath())) {
                            deselectedPaths.remove(i);
                            break;
                        }
                    }
                }else{
                    imageObject.setIsOrginal(false);
                }
                sureText.setText(String.format(sureFormat,selectedBean.getImageList().size()-deselectedPaths.size()));
            }
        });

        //确定就传结果回去
        sureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<ImageObject> results = new ArrayList<>();
                boolean isIn=false;
                // Keeps images in their existing order and adds each one whose path matches no
                // entry in deselectedPaths. The bean is changed in place and sent back under the
                // same "data" key.
                for (ImageObject imageObject:selectedBean.getImageList()){
                    isIn = false;
                    for (String string:deselectedPaths){
                        if(imageObject.getPath().equals(string)) {
                            isIn=true;
                            break;
                        }
                    }
                    if(!isIn){
                        results.add(imageObject);
                    }
                }
                selectedBean.setImageList(results);
                Intent intent = new Intent();
                intent.putExtra("data",selectedBean);
                setResult(RESULT_OK,intent);
                defaultFinish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Tints the status bar with the given color resource on Lollipop (API 21) and later. On older
     * releases it does nothing, because Window.setStatusBarColor does not exist there.
     */
    protected void setStatusBarColor4(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(color));
        }
    }

    /**
     * Pages are created on demand: each is a new PhotoView, loaded from the image path by
     * ImageLoader and added to the pager's container. The view itself serves as the page key,
     * which is why isViewFromObject compares by identity and destroyItem removes the object
     * directly.
     */
    private class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView = createPhotoView(container, position);
            return itemView;
        }

        @Override
        public int getCount() {
            return selectedBean.getImageList().size();
        }

        public View createPhotoView(ViewGroup container, final int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            ImageLoader.loadImage(FeedbackScanActivity.this,selectedBean.getImageList().get(position).getPath(),photoView);
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View v, Object obj) {
            return v == obj;
        }
    }
}

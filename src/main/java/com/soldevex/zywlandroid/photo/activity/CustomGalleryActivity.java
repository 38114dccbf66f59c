/*
 * Lets the user pick images from the device's external image store, up to a limit, and returns
 * their paths as the activity result. onCreate reads preselected paths and the limit from the
 * launching intent, then builds the title bar and starts loading. The image query runs on a
 * background thread, and its result returns to the UI thread through a Handler, where the adapter
 * is filled and the counter refreshed. queryImages reads preselected paths from selectedPathMap to
 * mark matching items, and each tap rechecks the selected count against maxCount.
 */
package com.soldevex.zywlandroid.photo.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.soldevex.commonlib.util.ToastUtil;
import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.base.ZywlActivity;
import com.soldevex.zywlandroid.photo.adapter.GalleryAdapter;
import com.soldevex.zywlandroid.photo.model.PhotoItem;
import com.soldevex.zywlandroid.support.ToolbarHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Image gallery
 */
public class CustomGalleryActivity extends ZywlActivity {

    /**
     * Created in loadImages; the done-button and tap listeners both read its selection when they
     * fire.
     */
    private GalleryAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_gallery_grid);

        getSupportActionBar().hide();

        // Paths the caller already selected; if the extra is absent or empty, nothing is
        // preselected.
        selectedPaths = getIntent().getStringArrayListExtra("all_path");
        if(selectedPaths != null && selectedPaths.size()>0){
            for(int i=0;i<selectedPaths.size();i++){
                // Key and value are the same path, so queryImages tests membership with one
                // lookup; duplicate paths collapse into one entry.
                selectedPathMap.put(selectedPaths.get(i),selectedPaths.get(i));
            }
        }

        // Falls back to 10 when the launcher passes no limit.
        maxCount = getIntent().getIntExtra("max_count",10);
        setupTitleBar();
        loadImages();
    }

    private ToolbarHelper titleBar;
    private void setupTitleBar() {
        titleBar = new ToolbarHelper(this);
        titleBar.setMode(0);
        titleBar.setTitle("图片选择");
        titleBar.getRightTextView().setText("完成(0/"+maxCount+")");
        titleBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Paths follow the order getSelectedItems returns them and go back as a String
                // array under the same all_path key that was read as a list.
                ArrayList<PhotoItem> data = adapter.getSelectedItems();
                String[] allPath = new String[data.size()];
                for (int i = 0; i < allPath.length; i++) {
                    allPath[i] = data.get(i).path;
                }
                Intent data2 = new Intent().putExtra("all_path", allPath);
                setResult(RESULT_OK, data2);
                defaultFinish();
            }
        });
    }

    private Handler handler;
    private GridView gridView;
    private TextView emptyView;
    private void loadImages() {
        // Created on the UI thread during onCreate, so runnables posted from the loader thread run
        // where the views and adapter may be touched.
        handler = new Handler();
        gridView = (GridView) findViewById(R.id.gridGallery);
        gridView.setVerticalScrollBarEnabled(false);

        ArrayList<PhotoItem> items = new ArrayList<PhotoItem>();
        // Starts empty; the grid shows nothing until setItems replaces the list with the query
        // result.
        adapter = new GalleryAdapter(this, items);

        gridView.setOnItemClickListener(itemClickListener);
        adapter.setMultiSelect(true);

        gridView.setAdapter(adapter);
        emptyView = (TextView) findViewById(R.id.tvNoMedia);

        new Thread() {
            @Override
            public void run() {
                // The media query runs off the UI thread; only the finished list crosses back.
                final ArrayList<PhotoItem> images = queryImages();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setItems(images);
                        updateEmptyView();
                        // 更新已经选择的个数
                        ArrayList<PhotoItem> datas = adapter.getSelectedItems();
                        int len = datas.size();
                        // Recomputed here because items that queryImages marked selected count
                        // toward the limit: two preselected paths with a limit of 9 show 完成(2/9).
                        titleBar.getRightTextView().setText("完成("+len+"/"+maxCount+")");
                    }
                });
            }
        }.start();

    }

    private void updateEmptyView() {
        // Called after setItems, so it reflects the loaded list: with no images tvNoMedia is
        // shown, otherwise it is hidden.
        if (adapter.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    // 获取全部的图片
    private ArrayList<PhotoItem> queryImages() {
        ArrayList<PhotoItem> list = new ArrayList<PhotoItem>();
        try {
            final String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};
            final String orderBy = MediaStore.Images.Media._ID;
            // A null cursor or zero rows leaves the list empty.
            Cursor cursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null, orderBy);
            if (cursor != null) {
                int count = cursor.getCount();
                if (count > 0) {
                    while (cursor.moveToNext()) {
                        PhotoItem sParam = new PhotoItem();
                        sParam.path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));

                        // The lookup returns the same path only for a preselected file and null
                        // otherwise, so equals picks out exactly the preselected ones.
                        if(!selectedPathMap.isEmpty()){
                            // 如果已经被选择了，那么也要设置选中
                            if (sParam.path.equals(selectedPathMap.get(sParam.path))) {
                                sParam.selected = true;
                            }
                        }
                        list.add(sParam);
                    }
                }
            }
        } catch (Exception e) {
            // A failure is only logged; rows read before it are still returned.
            ThrowableExtension.printStackTrace(e);
        }
        // The query is ascending by _ID, so reversing puts the highest _ID first: IDs 3, 7, 9 come
        // out as 9, 7, 3.
        Collections.reverse(list);
        return list;
    }

    /**
     * Filled once in onCreate, then only read, by queryImages on the loader thread.
     */
    private Map<String, String> selectedPathMap = new HashMap<>();
    private ArrayList<String> selectedPaths;
    private int maxCount = 10;

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position,
                                long id) {
            // A false result means the adapter could not toggle this item; a toast is shown and
            // nothing else changes.
            boolean isFind = adapter.toggleSelection(v, position);
            if(!isFind){
                ToastUtil.show(CustomGalleryActivity.this,"该图片资源不存在");
                return;
            }

            int len = adapter.getSelectedItems().size();

            // The count is checked after the toggle, so reaching the limit is allowed: with
            // maxCount 3 a third pick shows 完成(3/3), while a fourth makes len 4 and is rejected.
            if (len <= maxCount) {
                titleBar.getRightTextView().setText("完成("+len+"/"+maxCount+")");
            } else {
                // A second toggleSelection on the same cell takes back the over-limit pick, and
                // the counter text stays as it was.
                adapter.toggleSelection(v, position);
                ToastUtil.show(CustomGalleryActivity.this, "一次最多可以选择" + maxCount + "张作品");
            }
        }
    };
}

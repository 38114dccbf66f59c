/*
 * Feeds a grid of photo thumbnails from a list of PhotoItem, drawing each one through ImageLoader
 * with a check mark whose selected state mirrors the item's selected flag. The check mark is shown
 * only in multi-select mode. A tap goes through toggleSelection, which flips the flag and updates
 * the tapped cell directly instead of rebinding the grid. getSelectedItems then collects the
 * flagged items in list order.
 */
package com.soldevex.zywlandroid.photo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.photo.model.PhotoItem;
import com.soldevex.zywlandroid.support.ImageLoader;

import java.io.File;
import java.util.ArrayList;

/**
 * 相册图片网格适配器：缩略图加选中标记
 */
public class GalleryAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<PhotoItem> items;
    /**
     * When false, the check mark is hidden; the setter does not notify, so a change shows only on
     * the next getView.
     */
    private boolean multiSelect;

    public GalleryAdapter(Context context, ArrayList<PhotoItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    public void setItems(ArrayList<PhotoItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Scans every item on each call, so the result reflects all toggles made so far.
     */
    public ArrayList<PhotoItem> getSelectedItems() {
        ArrayList<PhotoItem> selected = new ArrayList<PhotoItem>();
        for (PhotoItem item : items) {
            if (item.selected) {
                selected.add(item);
            }
        }
        return selected;
    }

    /**
     * 切换选中状态；图片文件不存在时不切换并返回false
     */
    public boolean toggleSelection(View v, int position) {
        PhotoItem item = items.get(position);
        // A missing or deleted file cannot be selected; the false result lets the caller react,
        // and the cell is left unchanged.
        if (item.path == null || !new File(item.path).exists()) {
            return false;
        }
        item.selected = !item.selected;
        ((ViewHolder) v.getTag()).checkView.setSelected(item.selected);
        return true;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable across setItems.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.gallery_item, null);
            holder = new ViewHolder();
            holder.thumbView = (ImageView) convertView.findViewById(R.id.iv_thumb);
            holder.checkView = (ImageView) convertView.findViewById(R.id.iv_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PhotoItem item = items.get(position);
        ImageLoader.loadImage(context, item.path, holder.thumbView);
        // Visibility and selected state are both set on every bind, because a recycled cell keeps
        // the values of the item it showed before.
        holder.checkView.setVisibility(multiSelect ? View.VISIBLE : View.GONE);
        holder.checkView.setSelected(item.selected);
        return convertView;
    }

    static class ViewHolder {
        ImageView thumbView;
        ImageView checkView;
    }
}

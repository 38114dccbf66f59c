/*
 * Lets the user pick up to three MiniBean entries in order, marking each picked row with its
 * blackImg and a first, second or third badge. Each bean's select field holds its pick rank, 0 for
 * none, and selectedCount holds how many ranks taps have handed out; the row click handler changes
 * both and redraws every row, and getView reads select to choose image and badge. getSelectedIds
 * reports the list positions of picked rows once at least three are picked.
 */
package com.soldevex.zywlandroid.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.api.ServerUrls;
import com.soldevex.zywlandroid.bean.MiniBean;
import com.soldevex.zywlandroid.support.ImageLoader;

import java.util.List;

public class MiniSelectAdapter extends BaseAdapter {

    private Context context;
    private List<MiniBean> miniList;
    /**
     * Counts ranks handed out by taps in this adapter, kept between 0 and 3.
     */
    private int selectedCount = 0;

    public MiniSelectAdapter(Context context, List<MiniBean> miniList) {
        this.context = context;
        this.miniList = miniList;
    }

    @Override
    public int getCount() {
        return miniList == null ? 0 : miniList.size();
    }

    @Override
    public Object getItem(int position) {
        return miniList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns list positions, not bean fields, in list order and only when at least three rows are
     * picked; picks at rows 0, 2 and 5 build ",0,2,5", and dropping the first comma gives "0,2,5",
     * while two picks give an empty string.
     */
    public String getSelectedIds() {
        if (miniList == null) {
            return "";
        }

        String rs = "";
        int selectNum = 0;
        for (int i = 0; i < miniList.size(); i++) {
            if (miniList.get(i).select > 0) {
                selectNum++;
                rs += "," + i;
            }
        }
        return selectNum < 3 ? "" : rs.replaceFirst(",", "");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        MiniBean miniBean = miniList.get(position);
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.mini_item, null);
            holder = new ViewHolder();
            holder.rootLayout = convertView.findViewById(R.id.item_mini);
            holder.picView = (ImageView) convertView.findViewById(R.id.iv_pic);
            holder.selectIcon = (ImageView) convertView.findViewById(R.id.iv_select);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Unpicked rows show colorImg with the badge hidden; ranks 1 to 3 show blackImg with the
        // matching badge.
        if (miniBean.select < 1) {
            ImageLoader.loadImage(context, ServerUrls.weilaiUrl + miniBean.colorImg,
                    holder.picView);
            holder.selectIcon.setVisibility(View.GONE);
        } else if (miniBean.select == 1) {
            ImageLoader.loadImage(context, ServerUrls.weilaiUrl + miniBean.blackImg,
                    holder.picView);
            holder.selectIcon.setImageResource(R.drawable.mini_first);
            holder.selectIcon.setVisibility(View.VISIBLE);
        } else if (miniBean.select == 2) {
            ImageLoader.loadImage(context, ServerUrls.weilaiUrl + miniBean.blackImg,
                    holder.picView);
            holder.selectIcon.setImageResource(R.drawable.mini_second);
            holder.selectIcon.setVisibility(View.VISIBLE);
        } else if (miniBean.select == 3) {
            ImageLoader.loadImage(context, ServerUrls.weilaiUrl + miniBean.blackImg,
                    holder.picView);
            holder.selectIcon.setImageResource(R.drawable.mini_third);
            holder.selectIcon.setVisibility(View.VISIBLE);
        }

        holder.contentView.setText(miniBean.title);
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the newest pick can be undone: with A ranked 1 and B ranked 2, tapping A
                // does nothing, while tapping B clears it and drops selectedCount to 1.
                if (selectedCount != 0 && miniList.get(position).select == selectedCount) {
                    miniList.get(position).select = 0;
                    selectedCount--;
                    notifyDataSetChanged();
                } else if (miniList.get(position).select <= 0 && selectedCount < 3) {
                    selectedCount = selectedCount + 1;
                    miniList.get(position).select = selectedCount;
                    notifyDataSetChanged();
                }
            }
        });

        return convertView;
    }

    static class ViewHolder {
        View rootLayout;
        ImageView picView;
        ImageView selectIcon;
        TextView contentView;
    }
}

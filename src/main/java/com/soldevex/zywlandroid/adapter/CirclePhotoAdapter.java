/*
 * Feeds a RecyclerView with square photo tiles, where the list ends with an entry whose path is
 * "ADDPHOTO_KEY" that is drawn as an add button. The caller shares the list through setPhotos and
 * getPhotos. Each bind sizes the tile from itemSize, then either shows the add icon or loads the
 * photo's compressed file. A photo tap is passed to PhotoActionListener as is; a cancel tap first
 * removes the entry and restores the trailing add tile, then reports the deletion and refreshes.
 */
package com.soldevex.zywlandroid.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.aliyun.vodplayerview.utils.ScreenUtils;
import com.squareup.picasso.Picasso;
import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.bean.ImageObject;
import com.soldevex.zywlandroid.view.magicindicator.buildins.UIUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CirclePhotoAdapter extends RecyclerView.Adapter {

    private Context context;
    private PhotoActionListener listener;

    private List<ImageObject> photos = new ArrayList<>();
    /**
     * Side of each square tile in pixels, fixed once in the constructor from the screen width.
     */
    private int itemSize = 0;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindPhotoHolder((PhotoHolder) viewHolder, position);
    }

    public CirclePhotoAdapter(Context context, PhotoActionListener listener) {
        this.context = context;
        this.listener = listener;
        // Subtracts ten 5dp gaps from the screen width and splits the rest over four tiles; with a
        // 1080 px screen where 5dp is 15 px, (1080 - 150) / 4 gives 232.
        itemSize = (int) ((ScreenUtils.getWidth(context) - UIUtil.dip2px(context, 5) * 2 * 5) / 4);
    }

    public List<ImageObject> getPhotos() {
        return photos;
    }

    /**
     * Keeps the caller's list itself, so removals made by the cancel button change that same list;
     * the grid redraws only once the adapter is notified.
     */
    public void setPhotos(List<ImageObject> paths) {
        this.photos = paths;
    }

    public PhotoHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_circle_release_photo, parent, false);
        PhotoHolder holder = new PhotoHolder(view);
        return holder;
    }

    /**
     * Both branches set cancel visibility and scale type again, because a recycled holder may
     * still carry the other tile kind's settings.
     */
    public void bindPhotoHolder(PhotoHolder holder, final int position) {
        ImageObject photoObj = photos.get(position);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                itemSize, itemSize);
        holder.container.setLayoutParams(params);
        // The add icon appears only when the sentinel entry is in the last position; any other
        // entry takes the photo branch.
        if (position == getItemCount() - 1 && photoObj.getPath().equals("ADDPHOTO_KEY")) {
            holder.cancelView.setVisibility(View.GONE);
            holder.photoView.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.photoView.setTag("add");
            holder.photoView.setImageResource(R.drawable.ic_pic_add);
        } else {
            holder.cancelView.setVisibility(View.VISIBLE);
            holder.photoView.setScaleType(ImageView.ScaleType.CENTER);
            try {
                // Loads the local compressed copy, resized and center-cropped to the tile, with
                // img_default shown until it is ready; an exception here is only printed.
                Picasso.with(context).load(new File(photoObj.getCompressUrl()))
                        .resize(itemSize, itemSize)
                        .placeholder(R.drawable.img_default)
                        .centerCrop().into(holder.photoView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        holder.cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photos.remove(position);
                // After a removal the list ends with an add tile again, appending one if the last
                // entry is a real photo or the list is empty.
                if (photos.isEmpty() || !photos.get(photos.size() - 1).getPath().equals("ADDPHOTO_KEY")) {
                    ImageObject addPhotoObj = new ImageObject();
                    addPhotoObj.setPath("ADDPHOTO_KEY");
                    photos.add(addPhotoObj);
                }
                // The listener is called after the list has changed, so position names the removed
                // entry's former slot.
                listener.onPhotoDelete(position);
                notifyDataSetChanged();
            }
        });
        holder.photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPhotoClick(position);
            }
        });

    }


    /**
     * 返回总共的图片数量
     */
    @Override
    public int getItemCount() {
        return photos.size();
    }


    public class PhotoHolder extends RecyclerView.ViewHolder {
        private RelativeLayout container;
        private ImageView photoView, cancelView;

        public PhotoHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.rl_content);
            photoView = itemView.findViewById(R.id.iv_photo);
            cancelView = itemView.findViewById(R.id.iv_cancel);
        }
    }


    /**
     * Callbacks for tile taps; both receive the adapter position captured when the tile was bound.
     */
    public interface PhotoActionListener {
        void onPhotoClick(int position);

        void onPhotoDelete(int position);
    }
}

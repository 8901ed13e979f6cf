/*
 * Backs a photo grid where picked images are LocalMedia entries and an entry with a null path
 * serves as the trailing add-photo cell. Tapping any cell opens the picker with the remaining
 * quota; the holder's callback inserts picked images before the add cell or, when the limit would
 * be passed, drops the add cell. Deleting removes an entry and restores an add cell if the list no
 * longer ends with one. All paths edit mFiles and then call notifyDataSetChanged.
 */
package com.velberen.supertesco.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.huangqiqiang.halbum.common.PictureConfig;
import cn.huangqiqiang.halbum.entity.LocalMedia;
import cn.huangqiqiang.halbum.weight.FilterImageView;

import com.bumptech.glide.Glide;
import com.velberen.supertesco.R;

import java.util.ArrayList;
import java.util.List;

public class AddPhotosAdapter extends BaseAdapter {
    /**
     * Holds photos in display order; an entry with a null path at the end is the add cell.
     */
    List<LocalMedia> mFiles = new ArrayList<>();
    /**
     * Maximum number of photos; the trailing add cell is not counted toward it.
     */
    int mMaxSun = 8;

    /**
     * Copies the given entries into the adapter's own list without notifying, so the grid
     * refreshes only when the caller triggers it.
     */
    public void setList(List list) {
        this.mFiles.clear();
        this.mFiles.addAll(list);
    }

    /**
     * Returns the live list, not a copy, so callers see and affect adapter state.
     */
    public List<LocalMedia> getFiles() {
        return mFiles;
    }

    @Override
    public int getCount() {
        return mFiles.size();
    }

    @Override
    public Object getItem(int i) {
        return mFiles.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        Holder holder;
        if (view == null) {
            holder = new Holder();
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_publish_photos, null);
            holder.imgCamera = view.findViewById(R.id.iv_add_pic);
            holder.imgDelete = view.findViewById(R.id.img_delete);
            view.setTag(holder);


        } else {
            holder = (Holder) view.getTag();
        }

        // Binding happens only when the requested position equals the parent's current child
        // count; any other call returns the view without rebinding it.
        if (parent.getChildCount() != position) return view;

        final LocalMedia localMedia = mFiles.get(position);

        holder.imgCamera.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The add-pic image is set first, so an add cell keeps it while a photo cell replaces it
        // via Glide.
        holder.imgCamera.setImageResource(R.mipmap.post_add_pic);
        if (localMedia.getPath() != null) {
            Glide.with(parent.getContext()).load(localMedia.getPath()).into(holder.imgCamera);
            holder.imgDelete.setVisibility(View.VISIBLE);
        } else {
            holder.imgDelete.setVisibility(View.GONE);
        }

        final Holder finalHolder = holder;
        holder.imgCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Quota is the limit minus the entries present, plus one if the last entry is the
                // add cell. Example: three photos plus the add cell gives 8 - 4 + 1 = 5.
                int mMax = mMaxSun - mFiles.size();
                if (mFiles.get(mFiles.size() - 1).getPath() == null) {
                    mMax = mMax + 1;
                }

                PictureConfig
                        .getInstance()
                        .openPhoto(mMax, parent.getContext(), finalHolder.mOnSelectResultCallback);
            }
        });

        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured at bind time, which relies on the grid having been
                // rebound since the last change.
                mFiles.remove(position);
                // Checks the new last entry, so at least one entry must remain. Example: eight
                // photos with no add cell, delete one, leaving seven photos, then an empty add
                // cell is appended.
                if (!TextUtils.isEmpty(mFiles.get(mFiles.size() - 1).getPath())) {
                    LocalMedia localMedia1 = new LocalMedia();
                    mFiles.add(localMedia1);
                }
                notifyDataSetChanged();
            }
        });

        return view;
    }

    class Holder {
        FilterImageView imgCamera;
        ImageView imgDelete;
        PictureConfig.OnSelectResultCallback mOnSelectResultCallback = new PictureConfig.OnSelectResultCallback() {
            @Override
            public void onSelectSuccess(LocalMedia localMedia) {

            }

            @Override
            public void onSelectSuccess(List<LocalMedia> localMedias) {
                // Example with three photos plus the add cell (size 4): picking five gives 9 > 8,
                // so the add cell is removed and the five are appended, making eight photos.
                // Picking two gives 6 ≤ 8, so they are inserted at index 3, before the add cell.
                if (mFiles.size() + localMedias.size() > mMaxSun && mFiles.get(mFiles.size() - 1).getPath() == null) {
                    mFiles.remove(mFiles.size() - 1);
                    mFiles.addAll(mFiles.size(), localMedias);
                } else {
                    mFiles.addAll(mFiles.size() - 1, localMedias);
                }
                notifyDataSetChanged();
            }
        };
    }
}

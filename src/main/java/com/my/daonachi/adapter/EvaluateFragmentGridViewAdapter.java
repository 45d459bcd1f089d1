/*
 * Feeds a grid with one image cell for each URL string in the list. Each image loads through Glide
 * with the shared request options, and cells are recycled through a holder stored in the view's
 * tag.
 */
package com.my.daonachi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.my.daonachi.R;
import com.my.daonachi.config.Constant;

import java.util.List;

/**
 * 评价列表中一条评价的图片网格，每格一张图片（图片地址）。
 */
public class EvaluateFragmentGridViewAdapter extends BaseAdapter {

    /**
     * Shared with the caller; a null list counts as empty.
     */
    private List<String> list;
    private LayoutInflater inflater;
    private Context context;

    public EvaluateFragmentGridViewAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem always returns null and getItemId always returns 0, so callers must look up URLs
        // in their own list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so the layout_width and layout_height of the cell's root
            // are not applied.
            convertView = inflater.inflate(R.layout.item_evaluate_grid_img, null);
            holder.image = convertView.findViewById(R.id.item_evaluate_grid_img);
            convertView.setTag(holder);
        }
        holder = (ViewHolder) convertView.getTag();
        // Glide cancels any earlier load into the same ImageView, so a recycled cell cannot end up
        // showing the previous URL's image.
        Glide.with(context).load(list.get(position)).apply(Constant.options).into(holder.image);
        return convertView;
    }

    private class ViewHolder {
        private ImageView image;
    }
}

/*
 * Lists team members, each row with a round avatar loaded by Glide and a name, from a list of
 * FirstBean entries. The adapter reads only the avatar and name of each entry. Rows are recycled
 * through a holder stored in the view's tag, and the adapter does not change the list.
 */
package com.my.daonachi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.my.daonachi.R;
import com.my.daonachi.bean.MyTeamBean;
import com.my.daonachi.config.Constant;
import com.my.daonachi.widget.CircleImageView;

import java.util.List;

/**
 * 我的团队成员列表：头像和名字（二、三级成员也以FirstBean传入）。
 */
public class MyTeamAdapter extends BaseAdapter {

    /**
     * Shared with the caller; a null list counts as empty.
     */
    private List<MyTeamBean.DataBean.FirstBean> list;
    private LayoutInflater inflater;
    private Context context;

    public MyTeamAdapter(Context context, List<MyTeamBean.DataBean.FirstBean> list) {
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
        // getItem always returns null and getItemId always returns 0, so callers must look up
        // members in their own list.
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
            // Inflated without a parent, so the layout_width and layout_height of the row's root
            // are not applied.
            convertView = inflater.inflate(R.layout.item_my_team_list, null);
            holder.headImg = convertView.findViewById(R.id.item_my_team_head_img);
            holder.name = convertView.findViewById(R.id.item_my_team_name);
            convertView.setTag(holder);
        }
        holder = (ViewHolder) convertView.getTag();
        // Glide cancels any earlier load into the same view, so a recycled row cannot end up
        // showing the previous member's avatar.
        Glide.with(context).load(list.get(position).getAvatar()).apply(Constant.options).into(holder.headImg);
        holder.name.setText(list.get(position).getName());
        return convertView;
    }

    private class ViewHolder {
        /**
         * The layout must declare this id as a CircleImageView, or assigning the findViewById
         * result throws ClassCastException.
         */
        private CircleImageView headImg;
        private TextView name;
    }
}

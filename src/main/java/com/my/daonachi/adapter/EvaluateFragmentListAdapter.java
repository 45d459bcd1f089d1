/*
 * Shows one row per comment with the author's avatar, name, text and time, and nests a grid of
 * that comment's image URLs inside each row. Each bind builds a fresh URL list from the comment's
 * images and hands it to a new EvaluateFragmentGridViewAdapter, so the inner grid is rebuilt every
 * time a row is shown. Row views are recycled through a ViewHolder stored in the view's tag.
 */
package com.my.daonachi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.my.daonachi.R;
import com.my.daonachi.bean.CommentBean;
import com.my.daonachi.config.Constant;
import com.my.daonachi.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class EvaluateFragmentListAdapter extends BaseAdapter {

    private List<CommentBean.DataBeanX.DataBean> list;
    private List<String> gridList;
    private LayoutInflater inflater;
    private Context context;
    private RequestOptions options;

    public EvaluateFragmentListAdapter(Context context,List<CommentBean.DataBeanX.DataBean> list){
        this.context=context;
        this.list=list;
        inflater=LayoutInflater.from(context);
        options=new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.loading)
                .priority(Priority.NORMAL)
                .sizeMultiplier(0.5f)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    @Override
    public int getCount() {
        return list==null?0:list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        if (convertView==null){
            holder=new ViewHolder();
            convertView=inflater.inflate(R.layout.item_evaluate_list,null);
            holder.name=convertView.findViewById(R.id.item_evaluate_user_name);
            holder.time=convertView.findViewById(R.id.item_evaluate_time);
            holder.evaluateTv=convertView.findViewById(R.id.item_evaluate_tv);
            holder.imageGridView=convertView.findViewById(R.id.item_evaluate_gridview);
            holder.headImg=convertView.findViewById(R.id.item_evaluate_head_img);
            convertView.setTag(holder);
        }
        holder=(ViewHolder) convertView.getTag();
        // The column count and the touch listener are set on every bind, for new and recycled rows
        // alike. Five columns fix how many images sit on one grid line.
        holder.imageGridView.setNumColumns(5);

        // swallow ACTION_MOVE so the inner grid does not scroll
        holder.imageGridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returns true only for move events, which consumes them. Every other action
                // returns false, so taps and presses still reach the grid's own handling.
                return MotionEvent.ACTION_MOVE==motionEvent.getAction();
            }
        });

        Glide.with(context).load(list.get(position).getMember_avatar()).apply(Constant.options).into(holder.headImg);
        holder.name.setText(list.get(position).getMember_name());
        holder.evaluateTv.setText(list.get(position).getContent());
        holder.time.setText(list.get(position).getCreated_at());
        // gridList is replaced, not cleared, for each row. Each row's grid adapter keeps its own
        // list, and the field only refers to the list built last.
        gridList=new ArrayList<>();
        // A comment with a null image list gets an empty grid instead of an error. URLs keep the
        // order of the comment's images.
        if (list.get(position).getImages()!=null){
            for (int j=0;j<list.get(position).getImages().size();j++){
                gridList.add(list.get(position).getImages().get(j).getUrl());
            }
        }
        // Setting a new adapter here also resets a recycled grid, so it never shows images from
        // the comment that used the row before.
        holder.imageGridView.setAdapter(new EvaluateFragmentGridViewAdapter(context,gridList));
        return convertView;
    }

    private class ViewHolder{
        private TextView name;
        private TextView time;
        private TextView evaluateTv;
        private GridView imageGridView;
        private CircleImageView headImg;
    }
}

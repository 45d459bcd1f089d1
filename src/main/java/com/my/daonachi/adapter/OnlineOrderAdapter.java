/*
 * Lists shops of a type with the shared shop row layout, showing the image, a star for hot shops,
 * average price, name, address and distance. Images load through Glide with center-crop, and the
 * loading drawable is shown both while loading and on failure. Rows are recycled through a
 * ViewHolder kept in the view's tag. Unlike the other shop lists, rows here get no click listener.
 */
package com.my.daonachi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.my.daonachi.R;
import com.my.daonachi.bean.TypeShopBean;
import com.my.daonachi.config.Constant;

import java.util.List;

public class OnlineOrderAdapter extends BaseAdapter {

    private List<TypeShopBean.DataBeanX.DataBean> list;
    private LayoutInflater inflater;
    private Context context;
    private RequestOptions options;

    public OnlineOrderAdapter(Context context,List<TypeShopBean.DataBeanX.DataBean> list){
        this.context=context;
        this.list=list;
        inflater= LayoutInflater.from(context);
        // There is no sizeMultiplier, so images are requested at full target size. A failed load
        // leaves the loading drawable in place.
        options=new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.loading)
                .error(R.drawable.loading)
                .priority(Priority.NORMAL)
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh=null;
        if (convertView==null){
            vh=new ViewHolder();
            convertView=inflater.inflate(R.layout.item_home_shop_list,null);
            vh.backgroundImg=convertView.findViewById(R.id.item_shop_list_background_img);
            vh.backgroundStar=convertView.findViewById(R.id.item_shop_list_background_star);
            vh.pirceTv=convertView.findViewById(R.id.item_shop_list_price);
            vh.distanceTv=convertView.findViewById(R.id.item_shop_list_distance);
            vh.shopNameTv=convertView.findViewById(R.id.shop_name);
            vh.shopAddressTv=convertView.findViewById(R.id.shop_address);
            vh.imageContainer=convertView.findViewById(R.id.image_container);
            convertView.setTag(vh);
        }
        vh=(ViewHolder)convertView.getTag();
        // Sized on every bind to Constant's fixed width and height, so all rows match.
        vh.imageContainer.setLayoutParams(new LinearLayout.LayoutParams(Constant.IMAGE_WIDTH,Constant.IMAGE_HEIGHT));
        Glide.with(context).load(list.get(position).getImage_url()).apply(options).into(vh.backgroundImg);
        // A shop counts as hot only when the value is exactly the string 1. Null or any other
        // value shows the plain star, and calling equals on the literal avoids a
        // NullPointerException for null.
        if ("1".equals(list.get(position).getIs_hot())){
            vh.backgroundStar.setImageResource(R.mipmap.collection_star_selected);
        }else {
            vh.backgroundStar.setImageResource(R.mipmap.collection_star);
        }
        vh.pirceTv.setText("人均￥"+list.get(position).getAvg());
        vh.shopNameTv.setText(list.get(position).getName());
        vh.shopAddressTv.setText(list.get(position).getAddress());
        // Set on every bind, so a recycled row always shows the current shop's distance.
        vh.distanceTv.setText(list.get(position).getDistance());
        return convertView;
    }

    private class ViewHolder{
        private ImageView backgroundImg;
        private ImageView backgroundStar;
        private TextView pirceTv;
        private TextView shopNameTv;
        private TextView shopAddressTv;
        private TextView distanceTv;
        private RelativeLayout imageContainer;
    }
}

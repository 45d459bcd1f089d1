/*
 * Lists the user's collected shops using the same row layout as the home shop list, showing each
 * shop's image, average price, name and address. Each bind sizes the image container to the fixed
 * dimensions from Constant and loads the image through Glide with half-size, center-cropped
 * options. It always draws the selected star. Tapping a row opens ShopDetailActivity for that
 * shop.
 */
package com.my.daonachi.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.my.daonachi.activity.ShopDetailActivity;
import com.my.daonachi.bean.CollectionBean;
import com.my.daonachi.config.Constant;

import java.util.List;

public class GetCollectionShopAdapter extends BaseAdapter {

    private List<CollectionBean.DataBean> list;
    private LayoutInflater inflater;
    private Context context;
    private RequestOptions options;

    public GetCollectionShopAdapter(Context context, List<CollectionBean.DataBean> list){
        this.context=context;
        this.list=list;
        inflater= LayoutInflater.from(context);
        // Shared by every row: images are center-cropped, shown with a loading placeholder,
        // requested at half the target size, and cached on disk in both original and transformed
        // form.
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
        // Set on every bind, so new and recycled rows end up the same fixed size, whatever the
        // layout file declares.
        vh.imageContainer.setLayoutParams(new LinearLayout.LayoutParams(Constant.IMAGE_WIDTH,Constant.IMAGE_HEIGHT));
        Glide.with(context).load(list.get(position).getImage_url()).apply(options).into(vh.backgroundImg);
        vh.backgroundStar.setImageResource(R.mipmap.collection_star_selected);
        vh.pirceTv.setText("人均￥"+list.get(position).getAvg());
        vh.shopNameTv.setText(list.get(position).getName());
        vh.shopAddressTv.setText(list.get(position).getAddress());
        // Distance is hidden on every bind. The shared layout has the field, but these rows show
        // none.
        vh.distanceTv.setVisibility(View.GONE);
        // A new listener replaces the old one on each bind, so a recycled row opens the shop it
        // now shows. position is final so the listener can read it when tapped.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context, ShopDetailActivity.class);
                // The shop is passed only as its id, under the extra key shop_id.
                intent.putExtra("shop_id",list.get(position).getId());
                context.startActivity(intent);
            }
        });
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

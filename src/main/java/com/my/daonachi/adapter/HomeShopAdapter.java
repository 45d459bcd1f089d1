/*
 * Lists shops on the home screen and opens ShopDetailActivity for the tapped shop. Each row shows
 * the shop's image, a star for whether it is marked, average price, name, address and distance.
 * Both constructors set up the same Glide options, and the second also keeps a list of collection
 * ids. Rows are recycled through a ViewHolder on the view's tag. Every bind resets size, image,
 * star, texts and click listener, so nothing carries over from the shop that last used the row.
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
import com.my.daonachi.bean.HomeHotShopBean;
import com.my.daonachi.config.Constant;

import java.util.List;

public class HomeShopAdapter extends BaseAdapter {

    private List<HomeHotShopBean.DataBeanX.DataBean> list;
    private List<Integer> collectionIdList;
    private LayoutInflater inflater;
    private Context context;
    private RequestOptions options;

    public HomeShopAdapter(Context context,List<HomeHotShopBean.DataBeanX.DataBean> list){
        this.context=context;
        this.list=list;
        inflater=LayoutInflater.from(context);
        // Center-crop with a loading placeholder, half-size requests and full disk caching. The
        // same setup is repeated in the other constructor, so both need the same change to stay
        // consistent.
        options=new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.loading)
                .priority(Priority.NORMAL)
                .sizeMultiplier(0.5f)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    public HomeShopAdapter(Context context,List<HomeHotShopBean.DataBeanX.DataBean> list,List<Integer> collectionIdList){
        this.context=context;
        this.list=list;
        // Stored only by this constructor. With the other constructor it stays null.
        this.collectionIdList=collectionIdList;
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
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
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
        vh.imageContainer.setLayoutParams(new LinearLayout.LayoutParams(Constant.IMAGE_WIDTH,Constant.IMAGE_HEIGHT));
        Glide.with(context).load(list.get(position).getImage_url()).apply(options).into(vh.backgroundImg);
        // A mark of 0 shows the plain star. Any other value, including negative values or values
        // above one, shows the selected star. Both branches set the image, so a recycled row can't
        // keep the previous shop's star.
        if (list.get(position).getMark()==0){
            vh.backgroundStar.setImageResource(R.mipmap.collection_star);
        }else {
            vh.backgroundStar.setImageResource(R.mipmap.collection_star_selected);
        }
        vh.pirceTv.setText("人均￥"+list.get(position).getAvg());
        vh.shopNameTv.setText(list.get(position).getName());
        vh.shopAddressTv.setText(list.get(position).getAddress());
        // Distance is shown as the bean returns it, with nothing added here.
        vh.distanceTv.setText(list.get(position).getDistance());
        // Rebuilt on each bind so the captured position matches the row's current shop. The
        // listener reads the list when tapped, so it sees the list as it is at that moment.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context, ShopDetailActivity.class);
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

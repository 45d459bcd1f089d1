package com.my.daonachi.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.my.daonachi.R;
import com.my.daonachi.activity.ShopDetailActivity;
import com.my.daonachi.bean.SearchBean;
import com.my.daonachi.config.Constant;

import java.util.List;

/**
 * 搜索结果的店铺列表：图片、店名、地址、人均和距离，点击一行打开该店铺。
 */
public class SearchAdapter extends BaseAdapter {

    private List<SearchBean.DataBeanX.DataBean> list;
    private LayoutInflater inflater;
    private Context context;

    public SearchAdapter(Context context, List<SearchBean.DataBeanX.DataBean> list) {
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
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_search_shop_list, null);
            vh.shopImg = convertView.findViewById(R.id.item_search_shop_img);
            vh.shopNameTv = convertView.findViewById(R.id.item_search_shop_name);
            vh.shopAddressTv = convertView.findViewById(R.id.item_search_shop_address);
            vh.priceTv = convertView.findViewById(R.id.item_search_shop_price);
            vh.distanceTv = convertView.findViewById(R.id.item_search_shop_distance);
            convertView.setTag(vh);
        }
        vh = (ViewHolder) convertView.getTag();
        Glide.with(context).load(list.get(position).getImage_url()).apply(Constant.options).into(vh.shopImg);
        vh.shopNameTv.setText(list.get(position).getName());
        vh.shopAddressTv.setText(list.get(position).getAddress());
        vh.priceTv.setText("人均￥" + list.get(position).getAvg());
        vh.distanceTv.setText(list.get(position).getDistance());
        // 监听器每次绑定都重新设置，复用的行打开的是当前位置的店铺
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ShopDetailActivity.class);
                intent.putExtra("shop_id", list.get(position).getId());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        private ImageView shopImg;
        private TextView shopNameTv;
        private TextView shopAddressTv;
        private TextView priceTv;
        private TextView distanceTv;
    }
}

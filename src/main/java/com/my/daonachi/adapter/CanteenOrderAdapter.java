/*
 * Feeds a list view with one row per canteen order, showing the shop image, shop name, creation
 * time, order number and total from the list given at construction. Rows are recycled: a row is
 * inflated and its views looked up once, the lookups are kept in a ViewHolder on the view's tag,
 * and later binds only rewrite the contents.
 */
package com.my.daonachi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.my.daonachi.R;
import com.my.daonachi.bean.GetOrderBean;
import com.my.daonachi.config.Constant;

import java.util.List;

public class CanteenOrderAdapter extends BaseAdapter {

    private List<GetOrderBean.DataBeanX.DataBean> list;
    private LayoutInflater inflater;
    private Context context;

    public CanteenOrderAdapter(Context context,List<GetOrderBean.DataBeanX.DataBean> list){
        this.context=context;
        this.list=list;
        inflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the view shows nothing instead of failing. The
        // constructor keeps the caller's list reference, so changes to that list appear after
        // notifyDataSetChanged.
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
            convertView=inflater.inflate(R.layout.item_fragment_canteen_menu_list,null);
            holder.image=convertView.findViewById(R.id.item_canteen_menu_shop_img);
            holder.name=convertView.findViewById(R.id.item_canteen_menu_shop_name);
            holder.time=convertView.findViewById(R.id.item_canteen_menu_time);
            holder.orderNumber=convertView.findViewById(R.id.item_canteen_menu_number);
            holder.price=convertView.findViewById(R.id.item_canteen_menu_price);
            holder.flag=convertView.findViewById(R.id.item_canteen_menu_pay_flag);
            convertView.setTag(holder);
        }
        // Read back in both branches, because a recycled convertView already carries the holder
        // stored when it was first inflated.
        holder=(ViewHolder) convertView.getTag();
        // Each bind rewrites every shown field, so a recycled row never keeps the previous order's
        // image or text. The image goes through Glide with the shared options from Constant.
        Glide.with(context).load(list.get(position).getShop_image()).apply(Constant.options).into(holder.image);
        holder.name.setText(list.get(position).getShop_name());
        holder.time.setText(list.get(position).getCreated_at());
        holder.orderNumber.setText("订单号"+list.get(position).getOrder_no());
        holder.price.setText("￥ "+list.get(position).getTotal());
        return convertView;
    }

    private class ViewHolder{
        private ImageView image;
        private TextView name;
        private TextView time;
        private TextView orderNumber;
        private TextView price;
        private TextView flag;
    }
}

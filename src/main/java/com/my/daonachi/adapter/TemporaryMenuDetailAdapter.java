/*
 * Fills each order line item into a row of three TextViews: dish name, quantity prefixed with "x",
 * and price prefixed with "￥". Rows are inflated once, and their views are cached in a ViewHolder
 * stored as the row's tag, so recycled rows skip findViewById. A null list counts as empty.
 */
package com.my.daonachi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.my.daonachi.R;
import com.my.daonachi.bean.OrderDetailBean;

import java.util.List;

/**
 * 订单详情里的菜品明细：菜名、数量和单价。
 */
public class TemporaryMenuDetailAdapter extends BaseAdapter {

    private List<OrderDetailBean.DataBean.OrderDetailsBean> list;
    private LayoutInflater inflater;
    private Context context;

    public TemporaryMenuDetailAdapter(Context context, List<OrderDetailBean.DataBean.OrderDetailsBean> list) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the layout's root layout parameters are not resolved
            // against the list.
            convertView = inflater.inflate(R.layout.item_temporary_menu_detail, null);
            holder.name = convertView.findViewById(R.id.item_temporary_menu_detail_name);
            holder.number = convertView.findViewById(R.id.item_temporary_menu_detail_number);
            holder.price = convertView.findViewById(R.id.item_temporary_menu_detail_price);
            convertView.setTag(holder);
        }
        // Runs for both new and recycled rows; the tag set above is what lets a recycled row reuse
        // its cached views.
        holder = (ViewHolder) convertView.getTag();
        holder.name.setText(list.get(position).getProduct_name());
        // Values are shown exactly as received, with nothing formatted or computed; for example,
        // product_num "2" becomes "x2".
        holder.number.setText("x" + list.get(position).getProduct_num());
        holder.price.setText("￥" + list.get(position).getProduct_price());
        return convertView;
    }

    /**
     * Caches the three TextViews of one row so binding does no lookups.
     */
    private class ViewHolder {
        private TextView name;
        private TextView number;
        private TextView price;
    }
}

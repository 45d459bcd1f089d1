/*
 * Lists the products of an order, each row with image, name, price after a yuan sign, and
 * quantity. The row buttons change the quantity in place on the ShopProduct objects it shares with
 * the page. The adapter changes items but never the list itself: a removal is only reported to the
 * listener, which the page uses to drop the row and refresh. Rows are recycled through a view
 * holder stored in the row's tag.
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
import com.my.daonachi.bean.ShopProduct;
import com.my.daonachi.config.Constant;
import com.my.daonachi.interfaces.ShopToDetailListener;

import java.util.List;

/**
 * 确认订单页的菜品列表：每行一个菜品，带数量、加减按钮和删除。
 * 数量改变时回调onUpdateDetailList(菜品, 新数量)；数量减到0或点删除时回调onRemovePriduct(菜品)，
 * 由页面从列表中移除并刷新。
 */
public class ConfirmOrderAdapter extends BaseAdapter {

    /**
     * Shared with the caller, not copied, so removals the page makes appear after
     * notifyDataSetChanged.
     */
    private List<ShopProduct> list;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Optional; when it is null, quantity changes still apply to the products but nothing is told
     * about them.
     */
    private ShopToDetailListener shopToDetailListener;

    public ConfirmOrderAdapter(Context context, List<ShopProduct> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    public void setShopToDetailListener(ShopToDetailListener shopToDetailListener) {
        this.shopToDetailListener = shopToDetailListener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem always returns null and getItemId always returns 0, so callers must look up
        // items in their own list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so the layout_width and layout_height of the row's root
            // are not applied.
            convertView = inflater.inflate(R.layout.item_confirm_order_list, null);
            holder.image = convertView.findViewById(R.id.item_confirm_order_img);
            holder.name = convertView.findViewById(R.id.item_confirm_order_name);
            holder.price = convertView.findViewById(R.id.item_confirm_order_price);
            holder.number = convertView.findViewById(R.id.item_confirm_order_number);
            holder.add = convertView.findViewById(R.id.item_confirm_order_add);
            holder.subtract = convertView.findViewById(R.id.item_confirm_order_subtract);
            holder.remove = convertView.findViewById(R.id.item_confirm_order_remove);
            convertView.setTag(holder);
        }
        // Reached for fresh and recycled rows alike, so the holder always comes from the tag.
        holder = (ViewHolder) convertView.getTag();
        final ShopProduct bean = list.get(position);
        Glide.with(context).load(bean.getImage()).apply(Constant.options).into(holder.image);
        holder.name.setText(bean.getGoods());
        // The price is shown exactly as the bean gives it, with no number formatting.
        holder.price.setText("￥" + bean.getPrice());
        holder.number.setText(String.valueOf(bean.getNumber()));
        // 监听器每次绑定都重新设置，复用的行操作的是当前位置的菜品
        holder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Quantity 2 becomes 3, the list refreshes, and the listener receives "3".
                bean.setNumber(bean.getNumber() + 1);
                notifyDataSetChanged();
                if (shopToDetailListener != null) {
                    shopToDetailListener.onUpdateDetailList(bean, String.valueOf(bean.getNumber()));
                }
            }
        });
        holder.subtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // From 1 the result is 0: the quantity is set to 0 and removal is reported, with
                // no refresh here, so the row keeps showing 1 until the page removes it and
                // refreshes.
                int num = bean.getNumber() - 1;
                if (num <= 0) {
                    // 数量减到0：交给页面删除这一行
                    bean.setNumber(0);
                    if (shopToDetailListener != null) {
                        shopToDetailListener.onRemovePriduct(bean);
                    }
                } else {
                    bean.setNumber(num);
                    notifyDataSetChanged();
                    if (shopToDetailListener != null) {
                        shopToDetailListener.onUpdateDetailList(bean, String.valueOf(num));
                    }
                }
            }
        });
        holder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deleting reports removal whatever the current quantity is.
                bean.setNumber(0);
                if (shopToDetailListener != null) {
                    shopToDetailListener.onRemovePriduct(bean);
                }
            }
        });
        return convertView;
    }

    /**
     * Holds the views found by a single inflate, so a recycled row skips the findViewById calls.
     */
    private class ViewHolder {
        private ImageView image;
        private TextView name;
        private TextView price;
        private TextView number;
        private TextView add;
        private TextView subtract;
        private TextView remove;
    }
}

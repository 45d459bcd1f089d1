/*
 * Shows one shop's menu as a single list, lets the user raise or lower each dish's count, keeps a
 * running count and total, and hands the chosen dishes to a confirmation activity. onCreateView
 * reads shop_id and isTemporary, binds the views and, only while no menu is held, fetches it with
 * Retrofit. The response rebuilds three parallel lists (products, categories, cart) that share the
 * same index, and the adapter reads all three by position. The +/- buttons call changeNumber,
 * which changes the cart entry and then redraws the list and the totals through updateCart. settle
 * posts the cart entries with a positive count as a sticky event and starts either the normal or
 * the temporary confirmation activity.
 */
package com.my.daonachi.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.my.daonachi.R;
import com.my.daonachi.activity.ConfirmDishesActivity;
import com.my.daonachi.activity.ConfirmDishesTemporaryActivity;
import com.my.daonachi.bean.ShopProduct;
import com.my.daonachi.bean.ShopProductMenuBean;
import com.my.daonachi.config.Constant;
import com.my.daonachi.eventbus.PostListDataToPayEvent;
import com.my.daonachi.service.GetShopProductService;
import com.my.daonachi.util.SetIntercepter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/*
 * 点菜：店铺菜单、每个菜的加减、购物车合计和去结算
 */
public class ProductsFragment extends Fragment {
    private View containerView;
    /**
     * Set from getActivity() in onCreateView. It is used for toasts, row inflation and Glide,
     * including inside the asynchronous Retrofit callback.
     */
    private Context context;
    private ListView productsList;
    private TextView productsNumberTv;
    private TextView productsTotalTv;
    private TextView productsSettleBtn;

    /**
     * Stays 0 when there is no arguments bundle, but becomes 1 when a bundle exists without
     * shop_id.
     */
    private int shopId;
    private boolean isTemporary;//是否走暂存（预订）流程
    /**
     * 菜单里的所有菜（各分类依次排开），和同位置的分类名
     */
    private List<ShopProductMenuBean.DataBean.ProductsBean> products = new ArrayList<>();
    /**
     * categories.get(i) is the name of the category that products.get(i) came from, so consecutive
     * equal names form one section. The two lists are cleared and filled together only in the
     * fetch callback.
     */
    private List<String> categories = new ArrayList<>();
    /**
     * 购物车：与 products 同位置的条目，数量为0的不结算
     */
    private List<ShopProduct> cart = new ArrayList<>();
    private ProductsAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        containerView = inflater.inflate(R.layout.fragment_products, container, false);
        context = getActivity();
        init();
        return containerView;
    }

    /**
     * Reads the arguments, binds the views and the settle button, then shows the summary for
     * whatever cart is already held, before any fetch.
     */
    private void init() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            shopId = bundle.getInt("shop_id", 1);
            isTemporary = bundle.getBoolean("isTemporary", false);
        }
        productsList = (ListView) containerView.findViewById(R.id.products_list);
        productsNumberTv = (TextView) containerView.findViewById(R.id.products_number_tv);
        productsTotalTv = (TextView) containerView.findViewById(R.id.products_total_tv);
        productsSettleBtn = (TextView) containerView.findViewById(R.id.products_settle_btn);
        adapter = new ProductsAdapter();
        productsList.setAdapter(adapter);
        productsSettleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settle();
            }
        });
        // Runs before any data arrives, so the summary shows 已选0份 on first display. After the view
        // is rebuilt it shows the retained cart instead.
        updateCart();
        // 视图被 ViewPager 销毁后重建时保留已加载的菜单和购物车
        if (products.isEmpty()) {
            getProductData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 确认订单页加减的是购物车里的同一批菜品，回到点菜页时刷新数量和合计
        adapter.notifyDataSetChanged();
        updateCart();
    }

    /**
     * 获取店铺菜单，并按菜单重建购物车
     */
    private void getProductData() {
        // A new Retrofit and OkHttp client are built on each fetch. The endpoint gets a trailing
        // slash because Retrofit rejects base URLs that do not end in '/'. SetIntercepter's client
        // adds the Authorization header.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constant.Get_Shop_Product + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(SetIntercepter.getIntercepter())
                .build();
        GetShopProductService service = retrofit.create(GetShopProductService.class);
        Call<ShopProductMenuBean> call = service.getShopProduct(shopId);
        // enqueue runs the request off the main thread and, on Android, delivers callbacks on the
        // main thread. That is why the lists and views are changed directly inside them.
        call.enqueue(new Callback<ShopProductMenuBean>() {
            @Override
            public void onResponse(Call<ShopProductMenuBean> call, Response<ShopProductMenuBean> response) {
                ShopProductMenuBean bean = response.body();
                // A null body (for example, on a non-2xx HTTP status) or a code other than 200
                // leaves the current menu and cart untouched and only shows a toast.
                if (bean == null || bean.getCode() != 200) {
                    Toast.makeText(context, "获取菜单失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                // All three lists are cleared and refilled in one pass so that index i means the
                // same dish in each. Clearing the cart discards any counts chosen before this
                // response.
                products.clear();
                categories.clear();
                cart.clear();
                for (ShopProductMenuBean.DataBean category : bean.getData()) {
                    for (ShopProductMenuBean.DataBean.ProductsBean product : category.getProducts()) {
                        products.add(product);
                        categories.add(category.getName());
                        // Each dish gets a cart entry copied from its menu item, with number 0.
                        // Example: categories of 2 and 3 dishes give positions 0–4 in all three
                        // lists, and the category label shows at positions 0 and 2.
                        ShopProduct shopProduct = new ShopProduct();
                        shopProduct.setId(product.getId());
                        shopProduct.setGoods(product.getName());
                        shopProduct.setProduct_unit(product.getUnit());
                        shopProduct.setPrice(product.getPrice());
                        shopProduct.setImage(product.getImage());
                        shopProduct.setNumber(0);
                        cart.add(shopProduct);
                    }
                }
                adapter.notifyDataSetChanged();
                updateCart();
            }

            @Override
            public void onFailure(Call<ShopProductMenuBean> call, Throwable t) {
                Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 加减某个菜，数量不小于0
     */
    private void changeNumber(int position, int delta) {
        ShopProduct shopProduct = cart.get(position);
        // The position indexes cart, which matches the adapter's positions. A count of 1 with
        // delta -1 gives 0 and is stored. A count of 0 with delta -1 gives -1, so the method
        // returns early and nothing is redrawn.
        int number = shopProduct.getNumber() + delta;
        if (number < 0) {
            return;
        }
        shopProduct.setNumber(number);
        adapter.notifyDataSetChanged();
        updateCart();
    }

    /**
     * Returns a new list holding the same ShopProduct objects as cart, only those with a positive
     * number, in menu order. Because the confirmation page shares these objects, onResume redraws
     * from cart.
     */
    private List<ShopProduct> getChosenProducts() {
        List<ShopProduct> chosen = new ArrayList<>();
        for (ShopProduct shopProduct : cart) {
            if (shopProduct.getNumber() > 0) {
                chosen.add(shopProduct);
            }
        }
        return chosen;
    }

    private void updateCart() {
        // Sums the counts across the whole cart: 2 of one dish and 1 of another shows 已选3份. The
        // total comes from ShopProduct.getTotalPrice over the full cart, zero-count entries
        // included.
        int number = 0;
        for (ShopProduct shopProduct : cart) {
            number += shopProduct.getNumber();
        }
        productsNumberTv.setText("已选" + number + "份");
        productsTotalTv.setText("￥" + ShopProduct.getTotalPrice(cart));
    }

    /**
     * 去结算：购物车交给确认订单页面（sticky事件），预订流程打开暂存版确认页
     */
    private void settle() {
        List<ShopProduct> chosen = getChosenProducts();
        // An empty selection stops here with a toast, so no event is posted and no activity
        // starts.
        if (chosen.size() == 0) {
            Toast.makeText(context, "请先选择菜品", Toast.LENGTH_SHORT).show();
            return;
        }
        // Posted sticky before startActivity, so the new activity still receives it when it
        // registers, even though it did not exist at post time.
        EventBus.getDefault().postSticky(new PostListDataToPayEvent(chosen));
        Intent intent;
        if (isTemporary) {
            intent = new Intent(context, ConfirmDishesTemporaryActivity.class);
        } else {
            intent = new Intent(context, ConfirmDishesActivity.class);
        }
        intent.putExtra("shop_id", shopId);
        // The total passed along is computed over the full cart rather than the chosen list. It is
        // sent as a string extra with the ￥ prefix.
        intent.putExtra("total_price", "￥" + ShopProduct.getTotalPrice(cart));
        startActivity(intent);
    }

    /**
     * 菜单列表，每个分类的第一道菜上方显示分类名
     */
    private class ProductsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return products.size();
        }

        @Override
        public Object getItem(int position) {
            return products.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id, since the list has no other key.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Row views are recycled through ViewHolder tags, so every field and listener below is
            // reset for the current position.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_fragment_products, parent, false);
                holder = new ViewHolder();
                holder.category = (TextView) convertView.findViewById(R.id.item_products_category);
                holder.image = (ImageView) convertView.findViewById(R.id.item_products_img);
                holder.name = (TextView) convertView.findViewById(R.id.item_products_name);
                holder.price = (TextView) convertView.findViewById(R.id.item_products_price);
                holder.subtract = (TextView) convertView.findViewById(R.id.item_products_subtract);
                holder.number = (TextView) convertView.findViewById(R.id.item_products_number);
                holder.add = (TextView) convertView.findViewById(R.id.item_products_add);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ShopProductMenuBean.DataBean.ProductsBean product = products.get(position);
            // The category label shows only on the first row of a run of equal names.
            // String.valueOf turns a null name into the text "null", so two adjacent null
            // categories count as one section.
            boolean firstOfCategory = position == 0 || !String.valueOf(categories.get(position)).equals(String.valueOf(categories.get(position - 1)));
            holder.category.setVisibility(firstOfCategory ? View.VISIBLE : View.GONE);
            holder.category.setText(categories.get(position));
            Glide.with(context).load(product.getImage()).apply(Constant.options).into(holder.image);
            holder.name.setText(product.getName());
            // A null unit drops the slash: price 12 with unit 份 reads ￥12/份, and with no unit just
            // ￥12.
            String unit = product.getUnit() == null ? "" : "/" + product.getUnit();
            holder.price.setText("￥" + product.getPrice() + unit);
            int number = cart.get(position).getNumber();
            holder.number.setText(String.valueOf(number));
            // 数量为0时只显示加号
            holder.subtract.setVisibility(number > 0 ? View.VISIBLE : View.INVISIBLE);
            // INVISIBLE keeps these views' space in the layout, unlike the GONE used for the
            // category label.
            holder.number.setVisibility(number > 0 ? View.VISIBLE : View.INVISIBLE);
            // Listeners are replaced on every bind, so a recycled row acts on its current
            // position, which the final parameter captures.
            holder.subtract.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeNumber(position, -1);
                }
            });
            holder.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeNumber(position, 1);
                }
            });
            return convertView;
        }
    }

    private static class ViewHolder {
        private TextView category;
        private ImageView image;
        private TextView name;
        private TextView price;
        private TextView subtract;
        private TextView number;
        private TextView add;
    }
}

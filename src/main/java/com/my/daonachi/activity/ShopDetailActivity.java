/*
 * Shows one shop in three tabbed fragments and lets the user add the shop to their collection.
 * onCreate reads the shop id and the temporary flag from the launching intent. init then creates
 * the three fragments, gives them the same argument bundle, and passes the fragments and their
 * titles to ShopDetailView. Tapping the star sends an asynchronous Retrofit request. When the JSON
 * body holds code 200, the star icon is swapped and a toast confirms; a transport failure shows an
 * error toast instead.
 */
package com.my.daonachi.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.githang.statusbar.StatusBarCompat;
import com.my.daonachi.R;
import com.my.daonachi.config.Constant;
import com.my.daonachi.fragment.EvaluateFragment;
import com.my.daonachi.fragment.ProductsFragment;
import com.my.daonachi.fragment.ShopFragment;
import com.my.daonachi.service.PostCollection;
import com.my.daonachi.util.JsonConverterFactory;
import com.my.daonachi.util.SetIntercepter;
import com.my.daonachi.view.ShopDetailView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ShopDetailActivity extends FragmentActivity implements View.OnClickListener{
    private Context context;
    /**
     * Only passed on to the fragments, and only when it is true.
     */
    private boolean isTemporary;//是否转临时页面
    @BindView(R.id.collection_btn)
    ImageView collectionBtn;
    private Boolean isCollection=false;
    private int shopId;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_detail);
        ButterKnife.bind(this);
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#0D7EE8"),true);
        isTemporary=getIntent().getBooleanExtra("isTemporary",false);
        // If the intent has no "shop_id", shop 1 is used for both the fragments and the collection
        // request.
        shopId=getIntent().getIntExtra("shop_id",1);
        context=this;
        init();
    }

    private void init() {
        collectionBtn.setOnClickListener(this);

        // Title order must match the fragment_list order below: index 0 pairs with the dishes
        // fragment, 1 with the merchant fragment and 2 with the evaluation fragment.
        List<String> title_list=new ArrayList<>();
        title_list.add("点菜");
        title_list.add("商户");
        title_list.add("评价");
        //设置fragment
        Fragment shop_dishes_fragment =new ProductsFragment();
        Bundle bundle = new Bundle();
        // When the flag is false the key is left out, so fragments reading it with a false default
        // see the same value.
        if (isTemporary){//转临时页面
            bundle.putBoolean("isTemporary",true);
        }
        bundle.putInt("shop_id",shopId);
        shop_dishes_fragment.setArguments(bundle);

        Fragment shop_merchant_fragment=new ShopFragment();
        // Reuses the same Bundle object as the dishes fragment, so all three fragments get
        // identical arguments.
        shop_merchant_fragment.setArguments(bundle);

        Fragment shop_evaluation_fragment=new EvaluateFragment();
        shop_evaluation_fragment.setArguments(bundle);

        List<Fragment> fragment_list=new ArrayList<>();
        fragment_list.add(shop_dishes_fragment);
        fragment_list.add(shop_merchant_fragment);
        fragment_list.add(shop_evaluation_fragment);

        ShopDetailView shopDetailView=new ShopDetailView(this,fragment_list,title_list);
        shopDetailView.setAdapter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.collection_btn:
                doCollection();
                break;
            default:
                break;
        }
    }

    private void doCollection() {
        // A new Retrofit instance is built on every tap. The "/" is appended because Retrofit
        // requires the base URL to end with a slash.
        Retrofit retrofit=new Retrofit.Builder()
                .baseUrl(Constant.Post_Collection+"/")
                .addConverterFactory(JsonConverterFactory.create())
                .client(SetIntercepter.getIntercepter())
                .build();
        PostCollection collection=retrofit.create(PostCollection.class);
        Call<JSONObject> call=collection.collection(shopId,0);
        // Runs asynchronously; on Android, Retrofit delivers these callbacks on the main thread,
        // so the icon and toast updates below happen on the UI thread.
        call.enqueue(new retrofit2.Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                Log.i("gl","此时的respone"+response);
                // A null body, for example on a non-2xx status, ends the callback with no visible
                // feedback.
                if (response.body()!=null){
                    Log.i("gl","此时内部的respone"+response.body().toString());
                    try {
                        // Codes other than 200 are ignored. A body without "code" throws
                        // JSONException, which is only printed.
                        if (response.body().getInt("code")==200){
                            collectionBtn.setImageResource(R.mipmap.collection_star_selected);
                            Log.i("gl","此时返回成功的数据"+response.body().toString());
                            Toast.makeText(context,"收藏成功",Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                // Reached on transport or conversion errors, not on HTTP error statuses.
                Toast.makeText(context,"网络问题",Toast.LENGTH_SHORT).show();
            }
        });
    }
}

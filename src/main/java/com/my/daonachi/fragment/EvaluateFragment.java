/*
 * Shows the comments for one shop in a list. onCreateView inflates the layout, binds the list
 * view, reads the shop id from the arguments and starts one asynchronous Retrofit request. Its
 * callback parses the body with Gson, copies the comment entries into list, and only then attaches
 * a new adapter. onDestroyView unbinds the view, which is why the callback first checks that the
 * view still exists.
 */
package com.my.daonachi.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.my.daonachi.R;
import com.my.daonachi.adapter.EvaluateFragmentListAdapter;
import com.my.daonachi.bean.CommentBean;
import com.my.daonachi.config.Constant;
import com.my.daonachi.service.GetShopCommentService;
import com.my.daonachi.util.JsonConverterFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class EvaluateFragment extends Fragment {

    @BindView(R.id.item_evaluate_fragment_list)
    ListView itemEvaluateFragmentList;
   private Unbinder unbinder;
    private View containerView;
    /**
     * Filled only by the request callback; a new empty list is made for every request.
     */
    private List<CommentBean.DataBeanX.DataBean>list;
    private EvaluateFragmentListAdapter evaluateAdapter;
    private int shop_id;
    private Context context;
  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      containerView = inflater.inflate(R.layout.fragment_evaluate, container, false);
      unbinder = ButterKnife.bind(this,containerView);

      Bundle bundle = getArguments();
      if(bundle!=null){

          // shop_id stays 0 when the fragment has no arguments; with arguments but no "shop_id"
          // key it becomes 1.
          shop_id = bundle.getInt("shop_id",1);
      }
      context = getActivity();

      init();
      return containerView;
  }

    private void init() {
      getShopEvaluateData();
    }

    private void getShopEvaluateData() {
      list = new ArrayList<>();
        // Retrofit requires a base URL that ends in a slash, hence the appended "/".
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constant.Get_Shop_Comment+"/")
                .addConverterFactory(JsonConverterFactory.create())
                .build();
        GetShopCommentService getShopCommentService = retrofit.create(GetShopCommentService.class);
         Call<JSONObject>call = getShopCommentService.getShopComment(shop_id);
        call.enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
             // An answer that comes after the view was destroyed (and unbound) is dropped.
             if (getView() == null) {
                 return;
             }
             if(response.body()!=null){

                 try {
                     if(response.body()!=null){
                        // getInt throws JSONException when "code" is absent or not numeric; the
                        // catch below handles it, and the list is left without an adapter.
                        int code = response.body().getInt("code");
                         if(code==200){
                             Gson gson = new Gson();
                             // The JSONObject is turned back into text so Gson can map it onto
                             // CommentBean; the entries sit two levels deep, under data.data.
                             CommentBean commentBean = gson.fromJson(response.body().toString(), CommentBean.class);
                             for (int i = 0; i < commentBean.getData().getData().size(); i++) {
                                 list.add(commentBean.getData().getData().get(i));
                             }
                             // The adapter is built only after every entry is copied; any code
                             // other than 200 leaves the list empty.
                             evaluateAdapter = new EvaluateFragmentListAdapter(context, list);
                             itemEvaluateFragmentList.setAdapter(evaluateAdapter);
                         }

                     }


                 } catch (JSONException e) {
                     e.printStackTrace();
                 }
             }
            }

            // A transport failure shows nothing, and the list keeps no adapter.
            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {

            }
        });
    }

    @Override
  public void onDestroyView() {
      super.onDestroyView();
      // Clears itemEvaluateFragmentList; calling unbind a second time on the same binder throws.
      unbinder.unbind();
  }
}

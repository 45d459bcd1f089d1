/*
 * Shows the user's team as a list split into three tiers, picked with a radio group. Data comes
 * from one server request, sent by init when Constant.TOKEN is non-empty and again by every
 * onStart. Gson turns the reply into MyTeamBean; the first tier is shown and the second and third
 * are kept for tab switches. A tab switch calls updateList, which works only from data already
 * held and sends no request. ButterKnife binds the views in onCreateView and clears them in
 * onDestroyView, so the callbacks check getView before touching them.
 */
package com.my.daonachi.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.my.daonachi.R;
import com.my.daonachi.adapter.MyTeamAdapter;
import com.my.daonachi.bean.MyTeamBean;
import com.my.daonachi.config.Constant;
import com.my.daonachi.service.GetTeamService;
import com.my.daonachi.util.JsonConverterFactory;
import com.my.daonachi.util.SetIntercepter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 功能：团队数据界面
 */
public class TeamFragment extends Fragment {

    /**
     * These are filled by ButterKnife.bind in onCreateView and set to null again by unbind in
     * onDestroyView, so they can be used only while the view exists.
     */
    @BindView(R.id.fragment_team_list)
    ListView fragmentTeamList;
    @BindView(R.id.team_one_btn)
    RadioButton teamOneBtn;
    @BindView(R.id.team_two_btn)
    RadioButton teamTwoBtn;
    @BindView(R.id.team_three_btn)
    RadioButton teamThreeBtn;
    @BindView(R.id.fragment_team_rg)
    RadioGroup fragmentTeamRg;
    private View containerView;
    private Unbinder unbinder;
    private Context context;

    private Gson gson;
    private MyTeamAdapter adapter;

    /**
     * list holds the rows given to the current adapter; fitstList keeps the first tier from the
     * last successful load, so tab one can be shown again without a request.
     */
    private List<MyTeamBean.DataBean.FirstBean> list;
    /**
     * These start empty, so tabs two and three show no rows until a load succeeds.
     */
    private List<MyTeamBean.DataBean.SecondBean> seconList = new ArrayList<>();
    private List<MyTeamBean.DataBean.ThirdBean> thirdList = new ArrayList<>();
    private List<MyTeamBean.DataBean.FirstBean> fitstList;
    private boolean isFirst = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        containerView = inflater.inflate(R.layout.fragment_team, container, false);
        // Binding has to happen before init, which reads the bound buttons and the radio group.
        unbinder = ButterKnife.bind(this, containerView);
        context = getActivity();
        init();
        return containerView;
    }

    /**
     * @方法： init
     * @描述： 初始化数据
     */
    private void init() {
        gson = new Gson();
        // The button is checked before the listener is set, so this does not call updateList; the
        // first tier comes from initData instead.
        teamOneBtn.setChecked(true);
        if (!"".equals(Constant.TOKEN)) {
            initData();
        }

        fragmentTeamRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Each case sets all three buttons by hand and then rebuilds the list from stored
                // data.
                switch (checkedId) {
                    case R.id.team_one_btn:
                        teamOneBtn.setChecked(true);
                        teamTwoBtn.setChecked(false);
                        teamThreeBtn.setChecked(false);
                        if (!"".equals(Constant.TOKEN)) {
                            updateList(1);
                        }
                        break;
                    case R.id.team_two_btn:
                        teamOneBtn.setChecked(false);
                        teamTwoBtn.setChecked(true);
                        teamThreeBtn.setChecked(false);
                        if (!"".equals(Constant.TOKEN)) {
                            updateList(2);
                        }
                        break;
                    case R.id.team_three_btn:
                        teamOneBtn.setChecked(false);
                        teamTwoBtn.setChecked(false);
                        teamThreeBtn.setChecked(true);
                        if (!"".equals(Constant.TOKEN)) {
                            updateList(3);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Type 1, 2 or 3 selects the first, second or third tier, from the last successful load in
     * initData (empty lists before one). Copied rows keep only avatar and name.
     */
    private void updateList(int type) {
        // For types 2 and 3 this new list gets the copied rows. For type 1 it is replaced by
        // fitstList itself, so the adapter shares the stored list. Any other type leaves it empty.
        list = new ArrayList<>();
        if (1 == type) {
            list = fitstList;
            adapter.notifyDataSetChanged();
        }

        if (2 == type) {
            // Rows keep their order. For example, 4 second-tier members become 4 new rows at
            // positions 0 to 3.
            for (int j = 0; j < seconList.size(); j++) {
                MyTeamBean.DataBean.FirstBean firstBean = new MyTeamBean.DataBean.FirstBean();
                firstBean.setAvatar(seconList.get(j).getAvatar());
                firstBean.setName(seconList.get(j).getName());
                list.add(firstBean);
            }
        }

        if (3 == type) {
            for (int j = 0; j < thirdList.size(); j++) {
                MyTeamBean.DataBean.FirstBean firstBean = new MyTeamBean.DataBean.FirstBean();
                firstBean.setAvatar(thirdList.get(j).getAvatar());
                firstBean.setName(thirdList.get(j).getName());
                list.add(firstBean);
            }
        }

        // A new adapter is needed because list now points to a different object than the old
        // adapter holds.
        adapter = null;
        adapter = new MyTeamAdapter(context, list);
        fragmentTeamList.setAdapter(adapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The request runs on every start, even when the token is empty, unlike the check in init.
        initData();
    }

    /**
     * @方法： initData
     * @描述： 获取列表数据
     */
    private void initData() {
        list = new ArrayList<>();
        // A new Retrofit instance is built for each call. The converter produces JSONObject
        // bodies, and the client comes from SetIntercepter.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constant.Get_Team + "/")
                .addConverterFactory(JsonConverterFactory.create())
                .client(SetIntercepter.getIntercepter())
                .build();
        GetTeamService team = retrofit.create(GetTeamService.class);
        Call<JSONObject> call = team.getTeam();
        // enqueue sends the request in the background, and Retrofit on Android runs these
        // callbacks on the main thread, where the views can be touched.
        call.enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                // An answer that comes after the view was destroyed (and unbound) is dropped.
                if (getView() == null) {
                    return;
                }
                if (response.body() != null) {
                    Log.i("gl", "内层respone" + response.body().toString());
                    try {
                        // getInt throws JSONException when "code" is missing or not a number; the
                        // catch below leaves the shown data as it was.
                        int code = response.body().getInt("code");
                        if (200 == code) {
                            // The whole body is parsed again by Gson from its string form.
                            MyTeamBean bean = gson.fromJson(response.body().toString(), MyTeamBean.class);
                            // list and fitstList become the same object, so tab one later shows
                            // exactly these rows.
                            list = bean.getData().getFirst();
                            fitstList = list;
                            seconList = bean.getData().getSecond();
                            thirdList = bean.getData().getThird();
                            adapter = new MyTeamAdapter(context, list);
                            fragmentTeamList.setAdapter(adapter);
                            // A reload (onStart) while another tab is checked shows that tab's tier.
                            if (!teamOneBtn.isChecked()) {
                                updateList(teamTwoBtn.isChecked() ? 2 : 3);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // On failure nothing changes, and the previous rows stay on screen.
            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound fields are null; the getView check in onResponse keeps late replies
        // from using them.
        unbinder.unbind();
    }

}

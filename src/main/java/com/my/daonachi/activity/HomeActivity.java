/*
 * Hosts four tab fragments in one container and switches between them from a bottom radio group.
 * Each fragment is created on first selection, and the others are hidden in the same committed
 * transaction. The fragments array, the tag list and the current index together track which
 * fragments are added and which one is shown. On recreation the array is refilled from the
 * fragment manager by tag, so existing fragments are reused instead of added twice. Two public
 * actions complete the activity: a city picker whose choice goes to the home fragment, and a QR
 * scan that asks for camera permission first and toasts the result.
 */
package com.my.daonachi.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.my.daonachi.R;
import com.my.daonachi.fragment.HomeFragment;
import com.my.daonachi.fragment.MineFragment;
import com.my.daonachi.fragment.OrderFragment;
import com.my.daonachi.fragment.TeamFragment;

/**
 * 功能：主界面，底部四个标签（首页、订单、团队、我的）切换显示对应的fragment；
 * 选择城市和扫一扫由 HomeFragment 调用。
 */
public class HomeActivity extends MyStatueBarActivity {
    /**
     * Results that carry other request codes reach only the superclass.
     */
    private static final int CAMERA_REQUEST_CODE = 100;
    /**
     * Index i means the same tab in TAGS, in fragments and in createFragment: 0 home, 1 order, 2
     * team, 3 mine.
     */
    private static final String[] TAGS = {"home", "order", "team", "mine"};

    private RadioGroup homeTabRg;
    /**
     * A null entry is a tab whose fragment has not been added yet.
     */
    private Fragment[] fragments = new Fragment[4];
    /**
     * -1 means nothing is shown yet; showFragment compares against it to skip reselecting the
     * current tab.
     */
    private int current = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        init();
    }

    private void init() {
        FragmentManager fm = getSupportFragmentManager();
        // 重建时找回已添加的fragment，避免重复添加
        for (int i = 0; i < TAGS.length; i++) {
            // On a first launch all four lookups return null.
            fragments[i] = fm.findFragmentByTag(TAGS[i]);
        }
        homeTabRg = (RadioGroup) findViewById(R.id.home_tab_rg);
        // The listener is attached before check() below, so that check can reach showFragment(0)
        // through it.
        homeTabRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.home_tab_home:
                        showFragment(0);
                        break;
                    case R.id.home_tab_order:
                        showFragment(1);
                        break;
                    case R.id.home_tab_team:
                        showFragment(2);
                        break;
                    case R.id.home_tab_mine:
                        showFragment(3);
                        break;
                    default:
                        break;
                }
            }
        });
        // If the home button is already checked, check() does not fire the listener, so current
        // stays -1 and the fallback below shows tab 0.
        homeTabRg.check(R.id.home_tab_home);
        if (current == -1) {
            showFragment(0);
        }
    }

    /**
     * 显示第 index 个fragment，第一次显示时才创建，其余的隐藏
     */
    private void showFragment(int index) {
        // Tapping the tab that is already shown does nothing.
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Every other added fragment is hidden, so exactly one stays visible.
        for (int i = 0; i < fragments.length; i++) {
            if (i != index && fragments[i] != null) {
                transaction.hide(fragments[i]);
            }
        }
        if (fragments[index] == null) {
            fragments[index] = createFragment(index);
            // The tag is added with the fragment so that findFragmentByTag in init can find it
            // after recreation.
            transaction.add(R.id.home_fragment_container, fragments[index], TAGS[index]);
        } else {
            transaction.show(fragments[index]);
        }
        // commitNow runs the transaction before returning, so current is updated only after the
        // fragments have really changed.
        transaction.commitNow();
        current = index;
    }

    /**
     * Index 0 and any index outside 1 to 3 produce a HomeFragment.
     */
    private Fragment createFragment(int index) {
        switch (index) {
            case 1:
                return new OrderFragment();
            case 2:
                return new TeamFragment();
            case 3:
                return new MineFragment();
            default:
                return new HomeFragment();
        }
    }

    /**
     * 选择城市，选中后交给 HomeFragment 重新加载
     */
    public void chooseCity() {
        final String[] cities = getResources().getStringArray(R.array.screens_cities);
        new AlertDialog.Builder(this)
                .setTitle("选择城市")
                .setItems(cities, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The cast relies on slot 0 always holding a HomeFragment, as
                        // createFragment makes it. If the home tab has never been created, the
                        // chosen city is dropped.
                        if (fragments[0] != null) {
                            ((HomeFragment) fragments[0]).setChooseCity(cities[which]);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * 扫一扫：先检查相机权限，已授权则打开扫码界面
     */
    public void checkPermission() {
        // With the permission granted the scan starts at once; otherwise it resumes in
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startScan();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST_CODE);
        }
    }

    private void startScan() {
        // Starts the scanner activity; its result comes back through onActivityResult.
        new IntentIntegrator(this).initiateScan();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CAMERA_REQUEST_CODE) {
            // The length check covers an interrupted request that returns empty arrays.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startScan();
            } else {
                Toast.makeText(this, "扫一扫需要相机权限", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns null for request codes that do not belong to the scanner, so those results go to
        // super. Null contents mean the user left the scanner without a code.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            if (result.getContents() == null) {
                Toast.makeText(this, "已取消扫描", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, result.getContents(), Toast.LENGTH_LONG).show();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}

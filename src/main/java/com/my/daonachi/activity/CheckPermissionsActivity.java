/*
 * Base activity that asks for coarse and fine location on every resume, requesting only the
 * permissions not yet granted, until one request comes back with any denial. After a denial it
 * shows a toast and clears the flag, which stops all further checks for this instance. Subclasses
 * can replace needPermissions to ask for a different set.
 */
package com.my.daonachi.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：定位前检查并申请位置权限的基类（每次显示时检查，拒绝后不再追问）
 */
public class CheckPermissionsActivity extends AppCompatActivity {

    /**
     * Matched in onRequestPermissionsResult so that results of other requests are ignored.
     */
    private static final int PERMISSON_REQUESTCODE = 0;

    protected String[] needPermissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    /**
     * 是否需要检测权限，用户拒绝后置为 false
     */
    private boolean isNeedCheck = true;

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from settings or another screen checks again while
        // the flag is still true.
        if (isNeedCheck) {
            checkPermissions(needPermissions);
        }
    }

    private void checkPermissions(String... permissions) {
        List<String> needRequestPermissonList = new ArrayList<>();
        for (String perm : permissions) {
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                needRequestPermissonList.add(perm);
            }
        }
        // When every permission is already granted the list is empty and no request or dialog is
        // made.
        if (needRequestPermissonList.size() > 0) {
            ActivityCompat.requestPermissions(this,
                    needRequestPermissonList.toArray(new String[needRequestPermissonList.size()]),
                    PERMISSON_REQUESTCODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSON_REQUESTCODE) {
            // An empty grantResults, as from an interrupted request, passes the loop with no
            // denial, so the flag stays true and the next resume asks again.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "定位需要位置权限，请在设置中打开", Toast.LENGTH_SHORT).show();
                    isNeedCheck = false;
                    return;
                }
            }
        }
    }
}

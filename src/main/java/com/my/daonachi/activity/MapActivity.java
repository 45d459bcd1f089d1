/*
 * Shows a single shop position on an AMap map. It reads "lat" and "lng" string extras, centres the
 * camera on that point at zoom 17 and adds a marker, or shows a toast when either extra is missing
 * or unparsable. Each activity lifecycle callback is forwarded to the map view after the
 * superclass call.
 */
package com.my.daonachi.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.my.daonachi.R;
import com.my.daonachi.widget.TitleView;

/**
 * 功能：在地图上显示店铺位置，经纬度由 ShopFragment 以字符串 "lat"/"lng" 传入
 */
public class MapActivity extends MyStatueBarActivity {
    private MapView mapView;
    private AMap aMap;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        TitleView title = (TitleView) findViewById(R.id.map_title);
        title.setMyTitle("店铺位置");
        mapView = (MapView) findViewById(R.id.map_view);
        // The saved state is passed to the map view so it can restore its own state.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        showShop();
    }

    private void showShop() {
        String lat = getIntent().getStringExtra("lat");
        String lng = getIntent().getStringExtra("lng");
        // 店铺信息还没加载完时经纬度为空
        try {
            // Double.parseDouble throws NullPointerException for a missing extra and
            // NumberFormatException for text such as "abc". Both are caught below, so neither the
            // camera nor the marker changes.
            LatLng latLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
            // The camera and the marker use the same LatLng, so the marker lands at the centre of
            // the view.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17f));
            aMap.addMarker(new MarkerOptions().position(latLng));
        } catch (NullPointerException | NumberFormatException e) {
            Toast.makeText(this, "暂无店铺位置", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}

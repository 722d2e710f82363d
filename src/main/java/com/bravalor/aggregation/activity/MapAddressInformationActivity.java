/*
 * Lets the user pick a location on an AMap map and returns it to the calling screen as an activity
 * result. A location fix fills six string fields (latitude, longitude, city, area code, district,
 * address), shows the address and places a location marker. A map tap replaces the coordinates at
 * once and starts an asynchronous reverse geocode, whose callback then overwrites the text fields.
 * Tapping the address row packs the six strings into the result Intent with RESULT_OK and
 * finishes. The activity's lifecycle callbacks are forwarded to the MapView.
 */
package com.bravalor.aggregation.activity;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.bravalor.aggregation.Home.activitys.AddStoreActivity;
import com.bravalor.aggregation.Home.activitys.AddressPickupActivity;
import com.bravalor.aggregation.R;
import com.bravalor.aggregation.base.BaseActivity;

public class MapAddressInformationActivity extends BaseActivity
        implements View.OnClickListener,
        LocationSource,
        AMapLocationListener,
        AMap.OnMapTouchListener,
        AMap.OnMapClickListener,
        GeocodeSearch.OnGeocodeSearchListener{

    /**
     * Title text; tapping it finishes with no result set.
     */
    private TextView tv_th_rt;
    private RelativeLayout rl_th;


    private MapView map_ma;
    private AMap aMap;
    private UiSettings mUiSettings;
    //声明定位回调监听器
    private OnLocationChangedListener mListener;
    //声明AMapLocationClient类对象
    private AMapLocationClient mlocationClient;
    //声明mLocationOption对象
    private AMapLocationClientOption mLocationOption;


    private LinearLayout ll_mai_dizhi;
    private TextView tv_mai_name;
    private TextView tv_mai_dizhi;

    /**
     * These six strings stay null until a fix or a map tap fills them. They are built with "" +
     * value, so a null from the SDK becomes the text "null".
     */
    private String weidu;//纬度
    private String jingdu;//经度
    private String chengshi;//当前城市
    private String chengshiCode;//区域编码
    private String district;//地区
    private String weizhi;//位置信息

    /**
     * Read once in initData. "1" selects the AddStoreActivity branch in onClick; any other
     * non-null value selects the AddressPickupActivity branch.
     */
    private String mapWhere;//店铺 1 接龙 2

    @Override
    public int getLayoutId() {
        return R.layout.activity_map_address_information;
    }

    @Override
    protected void initData() {
        //店铺 1 接龙 2
        mapWhere = getIntent().getStringExtra("mapWhere");
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tv_th_rt = (TextView) findViewById(R.id.tv_th_rt);
        tv_th_rt.setText("位置");
        tv_th_rt.setOnClickListener(this);
        rl_th = (RelativeLayout) findViewById(R.id.rl_th);
        rl_th.setBackgroundColor(ContextCompat.getColor(this,R.color.color_blue_bj));


        map_ma = (MapView) findViewById(R.id.map_mai);
        //创建地图
        map_ma.onCreate(savedInstanceState);// 此方法必须重写
        // aMap is null on a new instance, so setUpMap and the UiSettings setup run once per
        // activity instance.
        if (aMap == null) {
            aMap = map_ma.getMap();
            setUpMap();

            //有地图控件UiSettings类里面你可以做很多操作，比如，你可以支持触屏，比如支持放大缩小，比如支持旋转，又比如支持倾斜等
            mUiSettings = aMap.getUiSettings();
            //设置地图上维护的放大缩小按键是否可用。
            mUiSettings.setZoomControlsEnabled(false);
            //修改地图变焦（+/-）手势类型，true表示缩放到地图的中心，false则缩放到当前触摸坐标。
            mUiSettings.setGestureScaleByMapCenter(true);
        }

        ll_mai_dizhi = (LinearLayout) findViewById(R.id.ll_mai_dizhi);
        ll_mai_dizhi.setOnClickListener(this);


        tv_mai_name = (TextView) findViewById(R.id.tv_mai_name);
        tv_mai_dizhi = (TextView) findViewById(R.id.tv_mai_dizhi);
        //逆地址解析
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);

    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        // Registering this class as the LocationSource, together with setMyLocationEnabled(true),
        // lets the map call activate(), which starts the location client; deactivate() stops it.
        aMap.setLocationSource(this); // 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(false); // 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位
        // Starting zoom only: the first fix in onLocationChanged re-centres the camera at zoom 15.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(16));//传入缩放级别，设置地图默认显示级别

        aMap.setOnMapTouchListener(this);
        aMap.setOnMapClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_th_rt:
                finish();
                break;
            // Both branches put the same six extras. setResult hands the Intent back to whichever
            // activity started this one for a result; the class given to the constructor does not
            // route it.
            case R.id.ll_mai_dizhi:
                if(mapWhere.equals("1")){
                    //AddStoreActivity
                    Intent intent = new Intent(MapAddressInformationActivity.this, AddStoreActivity.class);
                    intent.putExtra("jingdu",jingdu);
                    intent.putExtra("weidu",weidu);
                    intent.putExtra("chengshi",chengshi);
                    intent.putExtra("chengshiCode",chengshiCode);
                    intent.putExtra("district",district);
                    intent.putExtra("weizhi",weizhi);
                    setResult(RESULT_OK, intent);
                    finish();
                }else{
                    //AddressPickupActivity
                    Intent intent = new Intent(MapAddressInformationActivity.this, AddressPickupActivity.class);
                    intent.putExtra("jingdu",jingdu);
                    intent.putExtra("weidu",weidu);
                    intent.putExtra("chengshi",chengshi);
                    intent.putExtra("chengshiCode",chengshiCode);
                    intent.putExtra("district",district);
                    intent.putExtra("weizhi",weizhi);
                    setResult(RESULT_OK, intent);
                    finish();
                }

                break;
        }

    }

    /**
     * 方法必须重写
     */
    @Override
    public void onResume() {
        super.onResume();
        map_ma.onResume();
        // Follow mode is on while resumed and off while paused; a touch on the map also clears it
        // until the next resume.
        useMoveToLocationWithMapMode = true;
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onPause() {
        super.onPause();
        map_ma.onPause();
        useMoveToLocationWithMapMode = false;
    }
    /**
     * 方法必须重写
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        map_ma.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        map_ma.onDestroy();
    }




    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Runs only while activate() has set mListener, so fixes arriving after deactivate() are
        // dropped. The listener is checked but not called; locationMarker shows the position
        // instead.
        if (mListener != null && aMapLocation != null) {
            if (aMapLocation != null
                    && aMapLocation.getErrorCode() == 0) {
                LatLng location = new LatLng(aMapLocation.getLatitude(),
                        aMapLocation.getLongitude());
                // First fix: add the marker, centred on its icon by anchor (0.5, 0.5), and jump
                // the camera to it at zoom 15. A later fix either animates the camera with the
                // marker or moves only the marker, depending on useMoveToLocationWithMapMode.
                if (locationMarker == null) {
                    locationMarker = aMap
                            .addMarker(new MarkerOptions()
                                    .position(location)
                                    .icon(BitmapDescriptorFactory
                                            .fromResource(R.drawable.location_marker))
                                    .anchor(0.5f, 0.5f));
                    aMap.moveCamera(CameraUpdateFactory
                            .newLatLngZoom(location, 15));
                } else {
                    if (useMoveToLocationWithMapMode) {
                        /**
                         * 使用更移动地图中心点的方式可以保证小蓝点在地图中心点
                         */
                        startMoveLocationAndMap(location);
                    } else {
                        /**
                         * 使用移动小蓝点在屏幕内移动的方式，需要自己更改定位小蓝点在屏幕中的位置
                         */
                        startChangeLocation(location);
                    }
                }
                // 定位结果来源，可以判断是GPS定位结果还是网络定位结果等
                Log.i("定位==", "当前定位结果来源-----" + aMapLocation.getLocationType());
                Log.i("定位==", "纬度 ----------------" + aMapLocation.getLatitude());
                Log.i("定位==", "经度-----------------" + aMapLocation.getLongitude());
                Log.i("定位==", "精度信息-------------" + aMapLocation.getAccuracy());
                Log.i("定位==", "地址-----------------" + aMapLocation.getAddress());
                Log.i("定位==", "国家信息-------------" + aMapLocation.getCountry());
                Log.i("定位==", "省信息---------------" + aMapLocation.getProvince());
                Log.i("定位==", "城市信息-------------" + aMapLocation.getCity());
                Log.i("定位==", "城区信息-------------" + aMapLocation.getDistrict());
                Log.i("定位==", "街道信息-------------" + aMapLocation.getStreet());
                Log.i("定位==", "街道门牌号信息-------" + aMapLocation.getStreetNum());
                Log.i("定位==", "城市编码-------------" + aMapLocation.getCityCode());
                Log.i("定位==", "地区编码-------------" + aMapLocation.getAdCode());
                Log.i("定位==", "当前定位点的信息-----" + aMapLocation.getAoiName());


                // The fix's own address is shown and stored. chengshiCode takes the area code
                // (getAdCode), not getCityCode. A later map tap followed by a reverse geocode
                // overwrites these values.
                tv_mai_name.setText(aMapLocation.getAddress());

                weidu = ""+aMapLocation.getLatitude();//纬度
                jingdu = ""+aMapLocation.getLongitude();//经度
                chengshi = ""+aMapLocation.getCity();//当前城市
                chengshiCode = ""+aMapLocation.getAdCode();//区域编码
                district = ""+aMapLocation.getDistrict();//地区
                weizhi = ""+aMapLocation.getAddress();//位置信息

            } else {
                // On a failed fix, the fields keep whatever they held before.
                String errText = "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }
    }

    /**
     * The pin for the user's tap. The previous pin is removed before a new one is added, so at
     * most one exists.
     */
    Marker marker;
    private GeocodeSearch geocodeSearch;

    @Override
    public void onMapClick(LatLng point) {
        Log.e("latLng==",""+point);
        // The coordinates change immediately, but the text fields change only when the reverse
        // geocode answers. Tapping the address row in between returns the new coordinates with the
        // previous address.
        weidu = ""+point.latitude;
        jingdu = ""+point.longitude;
        //根据 LatLng画出Marker
        //判断之前有没有创建Marker
        if(marker!=null){
            marker.remove();
        }
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.purple_pin_two));
        markerOptions.position(point);
        marker = aMap.addMarker(markerOptions);
        //逆地址解析
        LatLonPoint latLonPoint = new LatLonPoint(point.latitude, point.longitude);
        // 200 is the search radius in metres, and "autonavi" marks the point as being in the map's
        // own coordinate system, which is where the tapped LatLng comes from.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, "autonavi");
        geocodeSearch.getFromLocationAsyn(query);


    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // 1000 is the search service's success code. Any other code leaves every field unchanged
        // and only shows a toast.
        if (rCode == 1000) {

            Log.d("address==",result.getRegeocodeAddress().getFormatAddress());
            Log.d("citycode==",result.getRegeocodeAddress().getCityCode());
            Log.d("code==",result.getRegeocodeAddress().getAdCode());
            tv_mai_name.setText(result.getRegeocodeAddress().getFormatAddress());
            // Only the text fields are set here; weidu and jingdu already hold the tapped point.
            chengshi = ""+result.getRegeocodeAddress().getCity();//当前城市
            chengshiCode = ""+result.getRegeocodeAddress().getAdCode();//区域编码
            district = ""+result.getRegeocodeAddress().getDistrict();//地区
            weizhi = ""+result.getRegeocodeAddress().getFormatAddress();//位置信息
        } else {
            Toast.makeText(getApplication(), "获取当前位置信息失败", Toast.LENGTH_SHORT).show();
        }

    }



    /**
     * 配置遵循地图模式下的定位到地点效果
     */

    Marker locationMarker;
    /**
     * True means later fixes move the camera together with the marker; false means only the marker
     * moves.
     */
    boolean useMoveToLocationWithMapMode = true;
    /**
     * Cached on the first follow-mode move and reused after that.
     */
    Projection projection;

    @Override
    public void onTouch(MotionEvent event) {
        Log.i("amap", "onTouch 关闭地图和小蓝点一起移动的模式");
        // Once the user touches the map, later fixes stop recentring it, so the camera stays where
        // the user left it.
        useMoveToLocationWithMapMode = false;
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        mListener = onLocationChangedListener;
        // The client is built only once. A second activate() while the client exists just replaces
        // the listener. setOnceLocation(true) requests a single fix, and setNeedAddress(true) is
        // what fills the city and address fields read in onLocationChanged.
        if (mlocationClient == null) {
            //初始化定位
            mlocationClient = new AMapLocationClient(this);
            //初始化定位参数
            mLocationOption = new AMapLocationClientOption();
            //设置定位回调监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位间隔,单位毫秒
            mLocationOption.setInterval(2000);
            //设置是否返回地址信息
            mLocationOption.setNeedAddress(true);
            //设置是否只定位一次
            mLocationOption.setOnceLocation(true);

            //给定位客户端对象设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            //启动定位
            mlocationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        // With the listener cleared, any later fix is ignored. The client is stopped and released,
        // and dropping its reference makes the next activate() build a new client.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
            //释放定位客户端引用
            mlocationClient = null;
        }
    }

    /**
     * 配置遵循地图模式下的定位到地点效果
     *
     * @param location 经纬度坐标
     */
    private void startMoveLocationAndMap(LatLng location) {

        //将小蓝点提取到屏幕上
        if (projection == null) {
            projection = aMap.getProjection();
        }
        // The marker is pinned to its current screen pixel so it stays fixed on screen while the
        // camera slides under it. The animation callback then puts it back on a geographic
        // position.
        if (locationMarker != null && projection != null) {
            LatLng markerLocation = locationMarker.getPosition();
            Point screenPosition = aMap.getProjection().toScreenLocation(
                    markerLocation);
            locationMarker.setPositionByPixels(screenPosition.x, screenPosition.y);

        }

        // One callback object is shared, so each call overwrites its target. If a newer animation
        // cancels an older one, the marker lands on the newest target.
        myCancelCallback.setTargetLatlng(location);
        // 1000 is the animation length in milliseconds.
        aMap.animateCamera(CameraUpdateFactory.changeLatLng(location), 1000,
                myCancelCallback);

    }

    /**
     * 配置遵循地图模式下的定位到地点效果
     *
     * @param location 经纬度坐标
     */
    private void startChangeLocation(LatLng location) {

        //将小蓝点提取到屏幕上
        if (locationMarker != null) {
            LatLng curLatlng = locationMarker.getPosition();
            // The marker is only moved when its position differs from the new fix.
            if (curLatlng == null
                    || !curLatlng.equals(location)) {
                locationMarker.setPosition(location);
            }
        }

    }
    MyCancelCallback myCancelCallback = new MyCancelCallback();

    /**
     * 定位结束后要回调的方法，保持定位小蓝点和底图的中心点一致
     */
    class MyCancelCallback implements AMap.CancelableCallback {

        LatLng targetLatlng;
        public void setTargetLatlng(LatLng target) {
            this.targetLatlng = target;
        }
        @Override

        public void onFinish() {
            // Both outcomes set the marker back to the geographic target, replacing the pixel
            // pinning from startMoveLocationAndMap so that it moves with the map again.
            if (locationMarker != null
                    && targetLatlng != null) {
                locationMarker.setPosition(targetLatlng);
            }

        }

        @Override

        public void onCancel() {
            if (locationMarker != null
                    && targetLatlng != null) {
                locationMarker.setPosition(targetLatlng);
            }
        }

    }

}

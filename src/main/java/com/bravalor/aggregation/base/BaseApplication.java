/*
 * Application class that starts the app's shared services and keeps the device location up to
 * date. onCreate records itself as the instance, initialises MobSDK, installs the crash handler
 * when its flag is set, and starts location updates only if a saved preference marks location
 * permission as granted. Each successful location fix updates the public coordinate fields and
 * writes latitude, longitude, area code and city into preferences as strings. stopLocation
 * destroys the client that dingwei created.
 */
package com.bravalor.aggregation.base;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.mob.MobSDK;
import com.bravalor.aggregation.utils.CrashHandler;
import com.bravalor.aggregation.utils.PreferenceUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BaseApplication extends Application implements AMapLocationListener {

    private static BaseApplication instance;
    public AMapLocationClient mlocationClient;
    public double appLongitude;
    public double appLatitude;
    private String appAdCode;
    private String appCity;
    public static Context applicationContext;
    public AMapLocationClientOption mLocationOption = null;

    /**
     * The running application, which onCreate stores; an instance is created only if none has
     * started yet.
     */
    public static BaseApplication getInstance() {
        if (instance == null) {
            instance = new BaseApplication();
        }
        return instance;
    }

    /**
     * Starts false, so the crash handler below is installed only if a subclass sets it true before
     * onCreate runs.
     */
    protected boolean isNeedCaughtExeption = false;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        MobSDK.init(this);
        //崩溃异常捕获
        if (isNeedCaughtExeption) {
            CrashHandler crashHandler = CrashHandler.getInstance();
            crashHandler.init(getApplicationContext());
        }

        // applicationContext is assigned before permissionGranted, which reads preferences through
        // it; swapping these steps would pass null.
        applicationContext = this;

        //判断是否有定位权限
        permissionGranted();

    }

    //判断是否有定位权限
    public void permissionGranted() {
        // A missing key yields the default, which is not "1", so location stays off until the flag
        // has been saved.
        String isQuanXian = PreferenceUtils.getPrefString(applicationContext, "isQuanXian", "");
        if (isQuanXian.equals("1")) {
            // dingwei creates a new client on each call, set to high-accuracy mode with an
            // interval of 1000 * 100 = 100000 ms, so updates arrive about every 100 seconds and
            // are delivered to onLocationChanged.
            dingwei();
        }
    }

    //高德定位
    public void dingwei() {
        //初始化定位
        mlocationClient = new AMapLocationClient(this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(this);
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(1000 * 100);

        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();
    }

    /**
     * 高德地图定位监听返回
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Null results are ignored; an error code of 0 means success, and any other code is only
        // logged, leaving the stored values unchanged.
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                //定位成功回调信息，设置相关消息
                amapLocation.getLocationType();//获取当前定位结果来源
                // These fields are overwritten on each successful fix; as plain double fields they
                // read 0.0 before the first one.
                appLatitude = amapLocation.getLatitude();//获取纬度
                appLongitude = amapLocation.getLongitude();//获取经度
                amapLocation.getAccuracy();//获取精度信息
                appAdCode = amapLocation.getAdCode();//获取地区编码
                appCity = amapLocation.getCity();//获取城市名
                //定位时间
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(amapLocation.getTime());
                df.format(date);//定位时间

                Log.i("定位==", "当前定位结果来源-----" + amapLocation.getLocationType());//获取当前定位结果来源
                Log.i("定位==", "纬度 ----------------" + amapLocation.getLatitude());//获取纬度
                Log.i("定位==", "经度-----------------" + amapLocation.getLongitude());//获取经度
                Log.i("定位==", "精度信息-------------" + amapLocation.getAccuracy());//获取精度信息
                Log.i("定位==", "地址-----------------" + amapLocation.getAddress());//地址
                Log.i("定位==", "国家信息-------------" + amapLocation.getCountry());//国家信息
                Log.i("定位==", "省信息---------------" + amapLocation.getProvince());//省信息
                Log.i("定位==", "城市信息-------------" + amapLocation.getCity());//城市信息
                Log.i("定位==", "城区信息-------------" + amapLocation.getDistrict());//城区信息
                Log.i("定位==", "街道信息-------------" + amapLocation.getStreet());//街道信息
                Log.i("定位==", "街道门牌号信息-------" + amapLocation.getStreetNum());//街道门牌号信息
                Log.i("定位==", "城市编码-------------" + amapLocation.getCityCode());//城市编码
                Log.i("定位==", "地区编码-------------" + amapLocation.getAdCode());//地区编码
                Log.i("定位==", "当前定位点的信息-----" + amapLocation.getAoiName());//获取当前定位点的AOI信息
                Log.d("经纬度=", appLongitude + "    " + appLatitude + "    " + appAdCode);

                // Values are saved through string concatenation, so a null area code or city is
                // stored as the text "null" rather than skipped.
                PreferenceUtils.setPrefString(applicationContext, "appLatitude", appLatitude + "");
                PreferenceUtils.setPrefString(applicationContext, "appLongitude", appLongitude + "");
                PreferenceUtils.setPrefString(applicationContext, "appAdCode", appAdCode + "");
                PreferenceUtils.setPrefString(applicationContext, "appCity", appCity + "");

            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        }
    }

    //停止定位
    public void stopLocation() {
        //销毁mlocationClient
        if (null != mlocationClient) {
            // stopLocation does nothing when dingwei never ran, since the client is only created
            // there.
            mlocationClient.onDestroy();
        }
    }
}

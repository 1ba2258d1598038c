/*
 * Common base for fixer order detail screens that need location, navigation and route search
 * callbacks. onCreate prepares a loading dialog. When BaseActivity calls hasLocation(true), a
 * shared LocationTask is fetched lazily, given this activity as listener and started. Subclasses
 * call stopLocation to end it. The navigation callbacks only write log lines, and the route search
 * and location callbacks are empty, so subclasses override what they need.
 */
package com.bribedor.ld_fastpower.fixer.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import cn.iwgang.countdownview.DynamicConfig;

import com.amap.api.navi.INaviInfoCallback;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.bribedor.ld_fastpower.amapApi.LocationTask;
import com.bribedor.ld_fastpower.amapApi.OnLocationGetListener;
import com.bribedor.ld_fastpower.amapApi.PositionEntity;
import com.bribedor.ld_fastpower.baseActivity.BaseActivity;
import com.bribedor.ld_fastpower.loading.LoadingDialog;
import com.orhanobut.logger.Logger;

public abstract class BaseFixerOrderDetailActivity extends BaseActivity implements
        OnLocationGetListener, INaviInfoCallback, RouteSearch.OnRouteSearchListener {

    /**
     * Order state; stays -1 until a subclass assigns it.
     */
    protected int state = -1;//订单状态
    protected LoadingDialog loadingDialog;
    /**
     * Countdown view configuration builder; it is not created here, so a subclass must assign it
     * before use.
     */
    protected DynamicConfig.Builder config;
    protected LocationTask mLocationTask;

    @Override
    protected void processLogic(Bundle state) {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingDialog = new LoadingDialog(this, false);
    }

    //初始化定位
    protected void initLocation() {
        // The null check means the task is fetched and the listener attached only the first time,
        // even if hasLocation(true) arrives again.
        if (mLocationTask == null) {
            mLocationTask = LocationTask.getInstance(this);
            mLocationTask.setOnLocationGetListener(this);
        }
    }

    @Override
    public void hasLocation(boolean has) {
        super.hasLocation(has);
        if (has) {
            // initLocation must run first because startLocate needs mLocationTask set. Locating
            // starts with the argument 1000 * 1; when has is false, nothing is started.
            initLocation();
            //开始定位
            mLocationTask.startLocate(1000 * 1);
        }
    }


    //停止定位，释放资源
    protected void stopLocation() {
        // Does nothing if initLocation never ran. The task reference is kept, so a later
        // hasLocation(true) reuses it.
        if (mLocationTask != null) {
            mLocationTask.stopLocate();
        }
    }

    @Override
    public void onLocationGet(PositionEntity entity) {

    }

    @Override
    public void onReCodeGet(PositionEntity entity) {

    }

    /**
     * This and the following navigation callbacks only log a fixed message; subclasses override
     * them to react.
     */
    @Override
    public void onInitNaviFailure() {
        Logger.i("导航初始化失败时的回调函数");
    }

    @Override
    public void onGetNavigationText(String s) {
        Logger.i("导航播报信息回调函数");
    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {
        Logger.i("当GPS位置有更新时的回调函数 当前自车坐标位置");
    }

    @Override
    public void onArriveDestination(boolean b) {
        Logger.i("到达目的地后回调函数 ");
    }

    @Override
    public void onStartNavi(int i) {
        Logger.i("启动导航后的回调函数 ");
    }

    @Override
    public void onCalculateRouteSuccess(int[] ints) {
        Logger.i("算路成功回调 路线id数组 ");
    }

    @Override
    public void onCalculateRouteFailure(int i) {
        Logger.i("步行或者驾车路径规划失败后的回调函数");
    }

    @Override
    public void onReCalculateRoute(int i) {

    }

    @Override
    public void onExitPage(int i) {

    }

    @Override
    public void onStopSpeaking() {
        Logger.i("停止语音回调，收到此回调后用户可以停止播放语音");
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {

    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }
}

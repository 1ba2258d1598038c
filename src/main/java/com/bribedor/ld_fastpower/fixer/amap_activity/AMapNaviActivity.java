/*
 * Hosts an AMap navigation view and drives a navigation session from it. onCreate inflates the
 * layout and hands the saved state to the map view. It also registers this activity as listener of
 * the view and of the shared AMapNavi instance. Resume, pause and destroy are forwarded to the
 * view in step with the activity. Once a route is calculated, navigation starts at once; most
 * other callbacks are empty, so nothing happens on them. No route calculation is requested in this
 * class, so something else must trigger it on the same AMapNavi instance.
 */
package com.bribedor.ld_fastpower.fixer.amap_activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.bribedor.ld_fastpower.R;

public class AMapNaviActivity extends Activity implements AMapNaviViewListener, AMapNaviListener {

    /**
     * Set in onCreate from the layout; each lifecycle callback below forwards to it, so its
     * onCreate, onResume, onPause and onDestroy follow the activity's own.
     */
    AMapNaviView mAMapNaviView;
    AMapNavi mAMapNavi;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.amap_navi_layout);
        mAMapNaviView = findViewById(R.id.navi_view);
        // The map view gets the same saved state the activity received, before any listener is
        // attached.
        mAMapNaviView.onCreate(savedInstanceState);
        mAMapNaviView.setAMapNaviViewListener(this);
        // The navigation engine is a shared instance fetched with the application context; this
        // listener stays registered until onDestroy stops and destroys that instance.
        mAMapNavi = AMapNavi.getInstance(getApplicationContext());
        mAMapNavi.addAMapNaviListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAMapNaviView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mAMapNaviView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers an onCreate that never reached findViewById. Stopping and
        // destroying navigation share the same guard, so they run only when the view was set.
        if (mAMapNaviView != null) {
            mAMapNaviView.onDestroy();
            // Navigation is stopped before the shared instance is destroyed, ending the session
            // this screen started.
            mAMapNavi.stopNavi();
            mAMapNavi.destroy();
        }
    }

    // 导航相关 导航组件回调
    @Override
    public void onNaviSetting() {

    }

    @Override
    public void onNaviCancel() {

    }

    /**
     * Returns false for every back click; no handling is added here.
     */
    @Override
    public boolean onNaviBackClick() {
        return false;
    }

    @Override
    public void onNaviMapMode(int i) {

    }

    @Override
    public void onNaviTurnClick() {

    }

    @Override
    public void onNextRoadClick() {

    }

    @Override
    public void onScanViewButtonClick() {

    }

    @Override
    public void onLockMap(boolean isLock) {

    }

    @Override
    public void onNaviViewLoaded() {

    }

    /**
     * Runs after the navigation engine reports successful initialization. It calls strategyConvert
     * with only the first flag true. Any exception is printed and swallowed, so the activity keeps
     * running.
     */
    @Override
    public void onInitNaviSuccess() {
        //算路方案
        try {
            mAMapNavi.strategyConvert(true, false, false, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showCross(AMapNaviCross amapNaviCross) {

    }

    @Override
    public void hideCross() {

    }

    @Override
    public void showModeCross(AMapModelCross aMapModelCross) {

    }

    @Override
    public void hideModeCross() {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes1) {

    }

    @Override
    public void hideLaneInfo() {

    }

    /**
     * The route id array is ignored and navigation starts with type 2 right away, so every
     * successful calculation begins a session without asking the user.
     */
    @Override
    public void onCalculateRouteSuccess(int[] ints) {
        mAMapNavi.startNavi(2);//开启真实导航
    }

    /**
     * Route failure is not handled: no message is shown and the screen stays open.
     */
    @Override
    public void onCalculateRouteFailure(int i) {

    }

    @Override
    public void notifyParallelRoad(int i) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

    }

    @Override
    public void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {

    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {

    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {

    }

    @Override
    public void onPlayRing(int i) {

    }

    @Override
    public void onGetNavigationText(String s) {

    }

    @Override
    public void onGetNavigationText(int i, String s) {

    }

    @Override
    public void onEndEmulatorNavi() {

    }

    @Override
    public void onArriveDestination() {

    }

    @Override
    public void onStartNavi(int i) {

    }

    @Override
    public void onReCalculateRouteForYaw() {

    }

    @Override
    public void onReCalculateRouteForTrafficJam() {

    }

    @Override
    public void onArrivedWayPoint(int i) {

    }

    @Override
    public void onGpsOpenStatus(boolean b) {

    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {

    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {

    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] aMapServiceAreaInfos) {

    }

    /**
     * Initialization failure is ignored as well, so the screen gives no feedback when the engine
     * cannot start.
     */
    @Override
    public void onInitNaviFailure() {

    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

    }

    @Override
    public void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo) {

    }

    @Override
    public void onTrafficStatusUpdate() {

    }
}

/*
 * Receives every AMapNaviListener callback through one lazily created instance, and getInstance
 * returns that same object on every call. Initialisation result, navigation start, spoken guidance
 * text, arrival, and route calculation success or failure are written to the log at info level.
 * All other callbacks have empty bodies, so lane, cross, camera, service-area and traffic facility
 * updates change nothing. No state is kept besides the instance itself.
 */
package com.bribedor.ld_fastpower.amapApi.util;

import com.amap.api.navi.AMapNaviListener;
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
import com.orhanobut.logger.Logger;

/**
 * The navigator listener shared by the order detail screens. The app draws its own route and
 * hands turn-by-turn navigation to a map app, so the navigator's events are only logged.
 */
public class MapNavController implements AMapNaviListener {

    /**
     * Created on the first getInstance call and then reused.
     */
    private static MapNavController instance;

    private MapNavController() {
    }

    /**
     * synchronized so two threads calling at once cannot create two instances.
     */
    public static synchronized MapNavController getInstance() {
        if (instance == null) {
            instance = new MapNavController();
        }
        return instance;
    }

    @Override
    public void onInitNaviFailure() {
        Logger.i("导航初始化失败");
    }

    @Override
    public void onInitNaviSuccess() {
        Logger.i("导航初始化成功");
    }

    @Override
    public void onStartNavi(int type) {
        // The navigation type is logged as a raw number.
        Logger.i("开始导航:" + type);
    }

    /**
     * Traffic status, location changes and the end of emulated navigation change nothing here.
     */
    @Override
    public void onTrafficStatusUpdate() {
    }

    @Override
    public void onLocationChange(AMapNaviLocation location) {
    }

    @Override
    public void onGetNavigationText(int type, String text) {
        // Both overloads log the text the same way; the type argument is not logged.
        Logger.i("导航播报:" + text);
    }

    @Override
    public void onGetNavigationText(String text) {
        Logger.i("导航播报:" + text);
    }

    @Override
    public void onEndEmulatorNavi() {
    }

    @Override
    public void onArriveDestination() {
        Logger.i("到达目的地");
    }

    @Override
    public void onCalculateRouteSuccess(int[] routeIds) {
        // The route ids are neither logged nor kept.
        Logger.i("算路成功");
    }

    @Override
    public void onCalculateRouteFailure(int errorInfo) {
        // errorInfo is logged as a raw code.
        Logger.i("算路失败:" + errorInfo);
    }

    @Override
    public void onReCalculateRouteForYaw() {
    }

    @Override
    public void onReCalculateRouteForTrafficJam() {
    }

    @Override
    public void onArrivedWayPoint(int wayID) {
    }

    @Override
    public void onGpsOpenStatus(boolean enabled) {
    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {
    }

    @Override
    public void onNaviInfoUpdated(AMapNaviInfo naviInfo) {
    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] infos) {
    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] infos) {
    }

    @Override
    public void showCross(AMapNaviCross cross) {
    }

    @Override
    public void hideCross() {
    }

    @Override
    public void showModeCross(AMapModelCross cross) {
    }

    @Override
    public void hideModeCross() {
    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] laneInfos, byte[] laneBackgroundInfo, byte[] laneRecommendedInfo) {
    }

    @Override
    public void hideLaneInfo() {
    }

    @Override
    public void notifyParallelRoad(int parallelRoadType) {
    }

    /**
     * Three overloads of the traffic facility callback, all with empty bodies.
     */
    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo info) {
    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] infos) {
    }

    @Override
    public void OnUpdateTrafficFacility(TrafficFacilityInfo info) {
    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat stat) {
    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo info) {
    }

    @Override
    public void onPlayRing(int type) {
    }
}

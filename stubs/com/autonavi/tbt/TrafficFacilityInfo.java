// Plain stand-in for AMap navigation (com.autonavi.tbt.TrafficFacilityInfo), written from this app's
// calls: it only appears in an AMapNaviListener callback signature, which the stand-in never calls.
package com.autonavi.tbt;

public class TrafficFacilityInfo {
}

// Plain stand-in for AMap navigation (com.amap.api.navi.model.AimLessModeCongestionInfo), written from this app's calls:
// it only appears in navigation callback signatures, which the stand-in never calls.
package com.amap.api.navi.model;

public class AimLessModeCongestionInfo {
}

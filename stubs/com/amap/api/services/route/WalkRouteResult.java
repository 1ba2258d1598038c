// Plain stand-in for AMap route search (com.amap.api.services.route.WalkRouteResult), written from this app's
// calls: it only appears in RouteSearch.OnRouteSearchListener; the app searches drive routes only.
package com.amap.api.services.route;

public class WalkRouteResult {
}

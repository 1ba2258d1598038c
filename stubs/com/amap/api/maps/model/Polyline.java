// Plain stand-in for AMap (com.amap.api.maps.model.Polyline), written for the route overlay: a line
// kept by the stand-in AMap until removed or cleared.
package com.amap.api.maps.model;

import java.util.List;

public class Polyline {
    private final PolylineOptions options;
    private final List<Polyline> owner;

    /** Made by AMap.addPolyline. */
    public Polyline(PolylineOptions options, List<Polyline> owner) {
        this.options = options;
        this.owner = owner;
    }

    public List<LatLng> getPoints() {
        return options.getPoints();
    }

    public void remove() {
        owner.remove(this);
    }
}

// Plain stand-in for AMap (com.amap.api.maps.model.BitmapDescriptorFactory), written from this app's
// calls.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

/**
 * Decodes nothing and just records the id or bitmap, unlike AMap.
 */
public final class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId, null);
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(0, bitmap);
    }

    public static BitmapDescriptor defaultMarker() {
        return new BitmapDescriptor(0, null);
    }
}

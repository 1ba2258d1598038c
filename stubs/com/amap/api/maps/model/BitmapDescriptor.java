// Plain stand-in for AMap (com.amap.api.maps.model.BitmapDescriptor), written from this app's calls:
// the image a marker would show (a drawable id, a bitmap, or the default pin).
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    final int resourceId;
    final Bitmap bitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }
}

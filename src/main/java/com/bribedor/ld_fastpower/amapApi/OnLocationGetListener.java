package com.bribedor.ld_fastpower.amapApi;

/**
 * Receives the results of LocationTask and ReGeocodeTask on the main thread.
 */
public interface OnLocationGetListener {

    /**
     * A new GPS fix.
     */
    void onLocationGet(PositionEntity entity);

    /**
     * The point found for an address text (LocationTask.GeocodeQuery), or the address found for a
     * point (ReGeocodeTask.search).
     */
    void onReCodeGet(PositionEntity entity);
}

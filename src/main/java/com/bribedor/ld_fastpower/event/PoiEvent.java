/*
 * Wraps one AMap search Tip for delivery to event receivers.
 */
package com.bribedor.ld_fastpower.event;

import com.amap.api.services.help.Tip;

public class PoiEvent {
    public Tip tips;

    public PoiEvent(Tip tips) {
        this.tips = tips;
    }
}

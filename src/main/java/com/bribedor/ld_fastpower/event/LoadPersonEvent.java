/*
 * Wraps a single PersonInfo object for delivery to event receivers.
 */
package com.bribedor.ld_fastpower.event;

import com.bribedor.ld_fastpower.models.bean.PersonInfo;

public class LoadPersonEvent {
    public PersonInfo personInfo;

    public LoadPersonEvent(PersonInfo personInfo) {
        this.personInfo = personInfo;
    }
}

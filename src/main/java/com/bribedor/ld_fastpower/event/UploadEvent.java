/*
 * Event carrying an int flg plus either an image path/name or an end time; the field its
 * constructor does not set stays null.
 */
package com.bribedor.ld_fastpower.event;

import java.util.Date;

public class UploadEvent {

    public int flg;

    public String imgPath_name;

    public Date endTime;

    public UploadEvent(int flg, String imgPath_name) {
        this.flg = flg;
        this.imgPath_name = imgPath_name;
    }

    public UploadEvent(int flg, Date endTime) {
        this.flg = flg;
        this.endTime = endTime;
    }


}

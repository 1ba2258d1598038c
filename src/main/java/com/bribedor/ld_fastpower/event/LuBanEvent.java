/*
 * Carries a file code and an image file; the no-argument form leaves the code at -1 and the file
 * null.
 */
package com.bribedor.ld_fastpower.event;

import java.io.File;

public class LuBanEvent {
    //luBan  flag
    public int fileCode = -1;
    public File imgFile;

    public LuBanEvent() {
    }

    public LuBanEvent(int fileCode, File file) {
        this.fileCode = fileCode;
        this.imgFile = file;
    }
}

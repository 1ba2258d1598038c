/*
 * Carries a flag, -1 by default, plus one payload chosen by constructor: an installer, an upload
 * file or a path string. backQrPath stays empty rather than null when unset, and no constructor
 * sets params, so it holds a value only after direct assignment.
 */
package com.bribedor.ld_fastpower.event;

import com.bribedor.ld_fastpower.models.bean.Installer;
import com.bribedor.ld_fastpower.models.bean.UploadFile;
import com.lzy.okgo.model.HttpParams;

public class FixerEvent {
    //fixerInfoFlag
    public int flag = -1;
    public Installer installer;
    public String backQrPath = "";
    public UploadFile uploadFile;
    public HttpParams params;

    public FixerEvent(int flag) {
        this.flag = flag;
    }

    public FixerEvent(int flag, Installer installer) {
        this.flag = flag;
        this.installer = installer;
    }

    public FixerEvent(int flag, UploadFile uploadFile) {
        this.flag = flag;
        this.uploadFile = uploadFile;
    }

    public FixerEvent(int flag, String backQrPath) {
        this.flag = flag;
        this.backQrPath = backQrPath;
    }
}

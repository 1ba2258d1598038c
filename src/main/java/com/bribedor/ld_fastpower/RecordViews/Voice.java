package com.bribedor.ld_fastpower.RecordViews;

import com.bribedor.ld_fastpower.myokgo.mode.BaseBean;

/**
 * One voice note of an order: its length, the length as shown, the file name and the path
 * (a local file, or the server's URL). flag: 1 new, 2 uploading, 3 upload failed, 4 uploaded.
 * select marks it for deletion in the upload screen's delete mode.
 */
public class Voice extends BaseBean {

    private long voiceLength;
    private String strLength;
    private String fileName;
    private String filePath;
    private int flag = 1;
    private boolean select = false;

    public Voice(long voiceLength, String strLength, String fileName, String filePath) {
        this.voiceLength = voiceLength;
        this.strLength = strLength;
        this.fileName = fileName;
        this.filePath = filePath;
    }

    public long getVoiceLength() {
        return voiceLength;
    }

    public String getStrLength() {
        return strLength;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}

package com.bribedor.ld_fastpower.models.bean;

import com.bribedor.ld_fastpower.myokgo.mode.BaseBean;

import java.io.File;

/**
 * The five completion photos of an order: img1..img5 are their URLs (from the server) or local
 * paths, file1..file5 the compressed files to upload, plus the plate read from photo 1 and the
 * bar code. It is parsed from the server's JSON and kept in Hawk between the upload screen and
 * the detail screen, so the files are held as path text (Gson cannot write java.io.File on a
 * modern JVM).
 */
public class Images extends BaseBean {

    private String img1;
    private String img2;
    private String img3;
    private String img4;
    private String img5;
    private String file1Path;
    private String file2Path;
    private String file3Path;
    private String file4Path;
    private String file5Path;
    private String img1_qcr;
    private String bar_code;

    public String getImg1() {
        return img1;
    }

    public void setImg1(String img1) {
        this.img1 = img1;
    }

    public String getImg2() {
        return img2;
    }

    public void setImg2(String img2) {
        this.img2 = img2;
    }

    public String getImg3() {
        return img3;
    }

    public void setImg3(String img3) {
        this.img3 = img3;
    }

    public String getImg4() {
        return img4;
    }

    public void setImg4(String img4) {
        this.img4 = img4;
    }

    public String getImg5() {
        return img5;
    }

    public void setImg5(String img5) {
        this.img5 = img5;
    }

    public File getFile1() {
        return toFile(file1Path);
    }

    public void setFile1(File file1) {
        this.file1Path = toPath(file1);
    }

    public File getFile2() {
        return toFile(file2Path);
    }

    public void setFile2(File file2) {
        this.file2Path = toPath(file2);
    }

    public File getFile3() {
        return toFile(file3Path);
    }

    public void setFile3(File file3) {
        this.file3Path = toPath(file3);
    }

    public File getFile4() {
        return toFile(file4Path);
    }

    public void setFile4(File file4) {
        this.file4Path = toPath(file4);
    }

    public File getFile5() {
        return toFile(file5Path);
    }

    public void setFile5(File file5) {
        this.file5Path = toPath(file5);
    }

    public String getImg1_qcr() {
        return img1_qcr;
    }

    public void setImg1_qcr(String img1_qcr) {
        this.img1_qcr = img1_qcr;
    }

    public String getBar_code() {
        return bar_code;
    }

    public void setBar_code(String bar_code) {
        this.bar_code = bar_code;
    }

    private static File toFile(String path) {
        return path == null ? null : new File(path);
    }

    private static String toPath(File file) {
        return file == null ? null : file.getAbsolutePath();
    }
}

// Stand-in for Luban (top.zibin.luban): a small working image compressor over android.graphics.Bitmap, written from this app's calls.
package top.zibin.luban;

import java.io.File;

/** Called on the main thread. */
public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}

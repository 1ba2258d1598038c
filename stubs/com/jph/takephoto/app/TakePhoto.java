// Stand-in for TakePhoto (com.jph.takephoto): a small working replacement over the camera / gallery intents, written from this app's calls.
package com.jph.takephoto.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jph.takephoto.model.TResult;

/** Takes a photo with the camera or picks one from the gallery, and hands back its file. */
public interface TakePhoto {

    /** Starts the camera, writing the photo to outPutUri (a file Uri). */
    void onPickFromCapture(Uri outPutUri);

    /** Starts the gallery to pick one image. */
    void onPickFromGallery();

    /** Must be handed the host activity's results; answers through the TakeResultListener. */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}

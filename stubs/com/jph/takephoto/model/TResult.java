// Stand-in for TakePhoto (com.jph.takephoto): a small working replacement over the camera / gallery intents, written from this app's calls.
package com.jph.takephoto.model;

/** The outcome of a TakePhoto call: the image (null when there is none). */
public class TResult {

    private final TImage image;

    private TResult(TImage image) {
        this.image = image;
    }

    public static TResult of(TImage image) {
        return new TResult(image);
    }

    public TImage getImage() {
        return image;
    }
}

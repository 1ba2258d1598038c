// Stand-in for TakePhoto (com.jph.takephoto): a small working replacement over the camera / gallery intents, written from this app's calls.
package com.jph.takephoto.compress;

/** Compression limits (bytes, pixels of the longer side). Built by the app but not handed to TakePhoto. */
public class CompressConfig {

    private final int maxSize;
    private final int maxPixel;

    private CompressConfig(Builder builder) {
        this.maxSize = builder.maxSize;
        this.maxPixel = builder.maxPixel;
    }

    public static class Builder {
        private int maxSize = 100 * 1024;
        private int maxPixel = 1200;

        public Builder setMaxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public Builder setMaxPixel(int maxPixel) {
            this.maxPixel = maxPixel;
            return this;
        }

        public CompressConfig create() {
            return new CompressConfig(this);
        }
    }
}

// Plain stand-in for DKPlayer (com.dueeeke.videoplayer.player.PlayerConfig), written from this app's
// calls: the play options, kept but not acted on (nothing is decoded here).
package com.dueeeke.videoplayer.player;

public class PlayerConfig {
    public final boolean enableCache;
    public final boolean autoRotate;
    public final boolean usingSurfaceView;
    public final boolean savingProgress;
    public final boolean disableAudioFocus;
    public final boolean looping;

    private PlayerConfig(Builder b) {
        enableCache = b.enableCache;
        autoRotate = b.autoRotate;
        usingSurfaceView = b.usingSurfaceView;
        savingProgress = b.savingProgress;
        disableAudioFocus = b.disableAudioFocus;
        looping = b.looping;
    }

    public static class Builder {
        private boolean enableCache;
        private boolean autoRotate;
        private boolean usingSurfaceView;
        private boolean savingProgress;
        private boolean disableAudioFocus;
        private boolean looping;

        public Builder enableCache() {
            enableCache = true;
            return this;
        }

        public Builder autoRotate() {
            autoRotate = true;
            return this;
        }

        public Builder usingSurfaceView() {
            usingSurfaceView = true;
            return this;
        }

        public Builder savingProgress() {
            savingProgress = true;
            return this;
        }

        public Builder disableAudioFocus() {
            disableAudioFocus = true;
            return this;
        }

        public Builder setLooping() {
            looping = true;
            return this;
        }

        public PlayerConfig build() {
            return new PlayerConfig(this);
        }
    }
}

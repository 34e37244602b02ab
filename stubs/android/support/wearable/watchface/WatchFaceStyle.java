/*
 * Stand-in for the wearable support library's WatchFaceStyle, which no registry here serves:
 * the settings a watch face asks the host to use for its system UI. The host here draws no
 * system UI, so the style keeps only where the status bar goes.
 */
package android.support.wearable.watchface;

import android.app.Service;

public class WatchFaceStyle {

    public static final int PEEK_MODE_SHORT = 1;
    public static final int BACKGROUND_VISIBILITY_INTERRUPTIVE = 0;
    public static final int PROTECT_STATUS_BAR = 0x1;
    public static final int PROTECT_HOTWORD_INDICATOR = 0x2;

    private final int statusBarGravity;

    private WatchFaceStyle(int statusBarGravity) {
        this.statusBarGravity = statusBarGravity;
    }

    public int getStatusBarGravity() {
        return statusBarGravity;
    }

    public static class Builder {
        private int statusBarGravity;

        public Builder(Service service) {
        }

        public Builder setCardPeekMode(int peekMode) {
            return this;
        }

        public Builder setBackgroundVisibility(int visibility) {
            return this;
        }

        public Builder setShowSystemUiTime(boolean show) {
            return this;
        }

        public Builder setAcceptsTapEvents(boolean accepts) {
            return this;
        }

        public Builder setStatusBarGravity(int gravity) {
            statusBarGravity = gravity;
            return this;
        }

        public Builder setHotwordIndicatorGravity(int gravity) {
            return this;
        }

        public Builder setViewProtectionMode(int mode) {
            return this;
        }

        public WatchFaceStyle build() {
            return new WatchFaceStyle(statusBarGravity);
        }
    }
}

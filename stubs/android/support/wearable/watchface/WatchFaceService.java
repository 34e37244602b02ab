/*
 * Stand-in for the wearable support library's WatchFaceService, which no registry here serves.
 * It holds only what this project calls. On a watch the Wear OS host drives these callbacks;
 * here the caller that creates the engine plays the host.
 */
package android.support.wearable.watchface;

import android.os.Bundle;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;
import android.support.wearable.complications.ComplicationData;

public abstract class WatchFaceService extends WallpaperService {

    public static final String PROPERTY_LOW_BIT_AMBIENT = "low_bit_ambient";
    public static final String PROPERTY_BURN_IN_PROTECTION = "burn_in_protection";

    public static final int TAP_TYPE_TOUCH = 0;
    public static final int TAP_TYPE_TOUCH_CANCEL = 1;
    public static final int TAP_TYPE_TAP = 2;

    public abstract class Engine extends WallpaperService.Engine {

        private boolean mAmbient;
        private boolean mVisible;
        private WatchFaceStyle mStyle;
        private int[] mActiveComplicationIds = new int[0];

        public void onPropertiesChanged(Bundle properties) {
        }

        public void onTimeTick() {
        }

        public void onTapCommand(int tapType, int x, int y, long eventTime) {
        }

        public void onPeekCardPositionUpdate(Rect rect) {
        }

        public void onAmbientModeChanged(boolean inAmbientMode) {
            mAmbient = inAmbientMode;
        }

        public void onComplicationDataUpdate(int complicationId, ComplicationData complicationData) {
        }

        /** What the host last reported, since an engine that no window holds is never visible. */
        @Override
        public void onVisibilityChanged(boolean visible) {
            mVisible = visible;
        }

        @Override
        public boolean isVisible() {
            return mVisible;
        }

        public final boolean isInAmbientMode() {
            return mAmbient;
        }

        public void setWatchFaceStyle(WatchFaceStyle watchFaceStyle) {
            mStyle = watchFaceStyle;
        }

        /** The style the host was last asked to use. */
        public WatchFaceStyle getWatchFaceStyle() {
            return mStyle;
        }

        public void setActiveComplications(int... complicationIds) {
            mActiveComplicationIds = complicationIds.clone();
        }

        /** The slots the host sends data for. */
        public int[] getActiveComplications() {
            return mActiveComplicationIds.clone();
        }
    }
}

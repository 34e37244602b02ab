/*
 * Stand-in for the wearable support library's ComplicationData, which no registry here serves:
 * what a complication provider sends for one slot. The host makes it with the Builder.
 */
package android.support.wearable.complications;

import android.app.PendingIntent;

public class ComplicationData {

    public static final int TYPE_NOT_CONFIGURED = 1;
    public static final int TYPE_EMPTY = 2;
    public static final int TYPE_SHORT_TEXT = 3;
    public static final int TYPE_RANGED_VALUE = 5;
    public static final int TYPE_ICON = 6;
    public static final int TYPE_SMALL_IMAGE = 7;
    public static final int TYPE_NO_PERMISSION = 9;

    private final int type;
    private final CharSequence shortText;
    private final PendingIntent tapAction;
    private final long startTime, endTime;

    private ComplicationData(Builder b) {
        type = b.type;
        shortText = b.shortText;
        tapAction = b.tapAction;
        startTime = b.startTime;
        endTime = b.endTime;
    }

    public int getType() {
        return type;
    }

    public CharSequence getShortText() {
        return shortText;
    }

    public PendingIntent getTapAction() {
        return tapAction;
    }

    /** True while the time lies in the data's range, both ends included. */
    public boolean isActive(long currentTimeMillis) {
        return currentTimeMillis >= startTime && currentTimeMillis <= endTime;
    }

    public static class Builder {
        private final int type;
        private CharSequence shortText;
        private PendingIntent tapAction;
        private long startTime = 0, endTime = Long.MAX_VALUE;

        public Builder(int type) {
            this.type = type;
        }

        /**
         * Takes plain text here; the library's Builder takes a ComplicationText, and its getter
         * returns one.
         */
        public Builder setShortText(CharSequence text) {
            shortText = text;
            return this;
        }

        public Builder setTapAction(PendingIntent action) {
            tapAction = action;
            return this;
        }

        public Builder setStartTime(long millis) {
            startTime = millis;
            return this;
        }

        public Builder setEndTime(long millis) {
            endTime = millis;
            return this;
        }

        /**
         * Checks nothing here, whereas the library's build throws when a field the type requires
         * is missing, such as the short text of TYPE_SHORT_TEXT.
         */
        public ComplicationData build() {
            return new ComplicationData(this);
        }
    }
}

/*
 * Stand-in for the wearable support library's ComplicationHelperActivity, which no registry here
 * serves: it makes the intents by which a watch face asks the host for the complication
 * permission or for its provider chooser.
 */
package android.support.wearable.complications;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class ComplicationHelperActivity {

    public static final String ACTION_REQUEST_PERMISSION =
            "android.support.wearable.complications.ACTION_REQUEST_PERMISSION";
    public static final String ACTION_START_PROVIDER_CHOOSER =
            "android.support.wearable.complications.ACTION_START_PROVIDER_CHOOSER";
    public static final String EXTRA_WATCH_FACE_COMPONENT = "watch_face_component";
    public static final String EXTRA_COMPLICATION_ID = "complication_id";
    public static final String EXTRA_SUPPORTED_TYPES = "supported_types";

    /** The watch face starts this from its service, so it opens a task of its own. */
    public static Intent createPermissionRequestHelperIntent(Context context, ComponentName watchFace) {
        return new Intent(ACTION_REQUEST_PERMISSION)
                .putExtra(EXTRA_WATCH_FACE_COMPONENT, watchFace)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public static Intent createProviderChooserHelperIntent(Context context, ComponentName watchFace,
            int complicationId, int... supportedTypes) {
        return new Intent(ACTION_START_PROVIDER_CHOOSER)
                .putExtra(EXTRA_WATCH_FACE_COMPONENT, watchFace)
                .putExtra(EXTRA_COMPLICATION_ID, complicationId)
                .putExtra(EXTRA_SUPPORTED_TYPES, supportedTypes);
    }
}

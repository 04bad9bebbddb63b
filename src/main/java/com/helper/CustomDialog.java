/*
 * Shows a confirm dialog for leaving the editor. Stay has a null listener and only dismisses it.
 * Leave shows an interstitial for "onBack", empties Editor's static stickers layout, photo list
 * and picked paths, and then finishes the given activity.
 */
package com.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.telvivo.Editor;

/**
 * Asks before the editor closes with unsaved changes: leave without saving, or stay.
 */
public class CustomDialog extends AlertDialog {

    public CustomDialog(final Activity activity) {
        super(activity);
        setMessage("Leave without saving the collage?");
        setButton(BUTTON_NEGATIVE, "Stay", (OnClickListener) null);
        setButton(BUTTON_POSITIVE, "Leave", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // What Editor.closeEditor does when nothing is unsaved.
                AdHelper.getInstance(activity).showInterstitalForActionName("onBack");
                Editor.StickersLayout.removeAllViewsInLayout();
                Editor.get_PhotosArray().clear();
                Editor.get_SelectedImagePaths().clear();
                // The activity finishes only after the shared state is cleared, so the next Editor
                // starts from empty lists.
                activity.finish();
            }
        });
    }
}

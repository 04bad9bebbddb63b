/*
 * Opens template 8 with one orange photo and checks saving, sharing and closing Editor. Sharing
 * opens a dialog of three target apps. The tests fake an installed package plus an ACTION_SEND
 * handler for JPEG, or leave them out to get the not-installed message.
 */
package com.telvivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    private static final String[] APPS = {"com.facebook.katana", "com.twitter.android", "com.instagram.android"};
    private Editor editor;

    @Before
    public void open() throws Exception {
        editor = Launch.open(8, Launch.jpeg(100, 100, 0xFF8800));
    }

    private void share(int app) {
        editor.findViewById(R.id.shareImageView).performClick();
        // The item position picks the app, in the order of APPS.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(app);
    }

    @Test
    public void saveWritesAJpegOfTheMainPicture() throws Exception {
        editor.findViewById(R.id.saveImageView).performClick();
        // Reads back the first file in Pictures/Collage.
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Collage").listFiles();
        BufferedImage jpeg = ImageIO.read(saved[0]);
        View main = editor.findViewById(R.id.mainPictureRelativeLayout);
        // The saved JPEG keeps the pixel size of the main picture layout.
        assertEquals(main.getWidth(), jpeg.getWidth());
        assertEquals(main.getHeight(), jpeg.getHeight());
        assertEquals("Collage saved to Pictures", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSavesAndHandsTheCollageToTheInstalledApp() {
        for (int app = 0; app < 3; app++) {
            PackageInfo info = new PackageInfo();
            info.packageName = APPS[app];
            shadowOf(editor.getPackageManager()).installPackage(info);
            ResolveInfo target = new ResolveInfo();
            target.activityInfo = new android.content.pm.ActivityInfo();
            target.activityInfo.packageName = APPS[app];
            target.activityInfo.name = APPS[app] + ".Share";
            // Without a resolver entry for image/jpeg sends, the app would count as missing.
            shadowOf(editor.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/jpeg"), target);
            share(app);
            Intent sent = shadowOf(editor).getNextStartedActivity();
            if (app < 2) {
                // The first two apps get the send intent wrapped inside EXTRA_INTENT; the third is
                // started directly.
                sent = sent.getParcelableExtra(Intent.EXTRA_INTENT);
            }
            assertEquals(APPS[app], sent.getPackage());
            // Sharing also saves: the streamed file must exist and be non-empty.
            assertTrue(new File(((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
        }
    }

    @Test
    public void shareToAMissingAppExplainsIt() {
        String[] messages = {"Facebook is not installed", "Twitter is not installed", "Instagram is not installed"};
        for (int app = 0; app < 3; app++) {
            share(app);
            assertEquals(messages[app], shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        }
    }

    @Test
    public void backClosesAtOnceWhenSavedAndAsksAfterAChange() throws Exception {
        // Picking a frame counts as an unsaved change.
        Launch.pick(editor, R.id.framesImageView, 1);
        editor.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button keeps Editor open.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(editor.isFinishing());
        // Template 8 holds 3 photos even though only one file was given.
        assertEquals(3, Editor._PhotosArray.size());
        editor.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.isFinishing());
        // Leaving clears Editor's static photo and path lists.
        assertTrue(Editor._PhotosArray.isEmpty() && Editor.get_SelectedImagePaths().isEmpty());

        editor = Launch.open(8, Launch.jpeg(10, 10, 0));
        editor.findViewById(R.id.saveImageView).performClick();
        // After a save, back finishes at once with no dialog and empties the sticker layout.
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
        assertEquals(0, Editor.StickersLayout.getChildCount());
    }
}

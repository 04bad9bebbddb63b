/*
 * Supports the share flow. The installed checks probe the package manager for three app packages.
 * SavePic renders a laid-out view into a timestamped JPEG and registers it with the media scanner.
 * shareInstagram sends an image Uri to the Instagram package only.
 */
package com.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saving the collage and handing it to other apps.
 */
public class Helper {

    private static final String FACEBOOK = "com.facebook.katana", TWITTER = "com.twitter.android",
            INSTAGRAM = "com.instagram.android";

    /**
     * Any installed version counts: getPackageInfo throws NameNotFoundException only when the
     * package is absent, and flags 0 asks for no extra details.
     */
    private static boolean installed(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean IsTwitterInstalled(Context context) {
        return installed(context, TWITTER);
    }

    public static boolean facebookInstalledOrNot(Context context) {
        return installed(context, FACEBOOK);
    }

    public static boolean instagramInstalledOrNot(Context context) {
        return installed(context, INSTAGRAM);
    }

    /**
     * The folder a shared collage is saved under, before it is handed to the other app.
     */
    public static File createFileForSaving() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    }

    /**
     * Writes the view as a JPEG into folder, makes it known to the gallery and returns its path.
     */
    public static String SavePic(String folder, View view, Context context) {
        // The result of mkdirs is ignored; if the folder cannot be made, opening the stream below
        // throws an IOException instead.
        new File(folder).mkdirs();
        // A millisecond timestamp in the name keeps successive saves from overwriting each other.
        File file = new File(folder, "collage_" + System.currentTimeMillis() + ".jpg");
        // The view must already be laid out, because a width or height of 0 makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Quality is 95 out of 100, and JPEG drops the alpha channel.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Scanning lists the file in gallery apps; with a null callback the path is returned
        // without waiting for the scan.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
        return file.getAbsolutePath();
    }

    public static void shareInstagram(Uri uri, Activity activity) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        // setPackage limits the intent to that one app, and startActivity throws
        // ActivityNotFoundException when the app is missing; that is the case
        // instagramInstalledOrNot checks.
        share.setPackage(INSTAGRAM);
        activity.startActivity(share);
    }
}

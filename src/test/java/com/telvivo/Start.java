/*
 * Runs the app under Robolectric from the command line. It prints the Editor's template, its photo
 * count, the width of the collage square and each photo's cell with its source file.
 */
package com.telvivo;

import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: mvn -B -ntp test -Dtest=Start -Dphotos=a.jpg,b.jpg -Dtemplate=11. Robolectric is the
 * host: it launches Main, taps the template, answers the picker with the photos and starts the
 * Editor that Main asks for; this prints what the Editor shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        // The photos property must be set; the template defaults to 0.
        Launch.open(Integer.parseInt(System.getProperty("template", "0")), System.getProperty("photos").split(","));
        System.out.println("Editor: template " + Editor._NumOfSelectedCollageTemplate + ", "
                + Editor._PhotosArray.size() + " photos laid out on a square of " + Editor.StickersLayout.getWidth());
        for (PhotoImage photo : Editor._PhotosArray) {
            RelativeLayout.LayoutParams cell = (RelativeLayout.LayoutParams) photo.getLayoutParams();
            System.out.println("  photo " + photo._Index + " at " + cell.leftMargin + "," + cell.topMargin + ", "
                    + cell.width + "x" + cell.height + ": " + Editor.get_SelectedImagePaths().get(
                    photo._Index % Editor.get_SelectedImagePaths().size()));
        }
    }
}

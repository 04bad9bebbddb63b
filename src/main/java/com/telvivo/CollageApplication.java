/*
 * State shared by all activities in the process: every field is public and mutable, and each new
 * process starts with empty lists and template 0.
 */
package com.telvivo;

import android.app.Application;

import java.util.ArrayList;

/**
 * Holds the collage being edited: the picked paths, the template number and the photos kept by
 * Editor.savePhotosToList.
 */
public class CollageApplication extends Application {

    public ArrayList<String> _SelectedImagePath = new ArrayList<String>();
    public int _SelectedCollageId = 0;
    public ArrayList<PhotoImage> _PhotosArrayOld = new ArrayList<PhotoImage>();
}

/*
 * An immutable record of one template mask: its drawable id, the pixel size it was built at and
 * the ImageView that shows it. CollageTemplates.build passes the square's side as both height and
 * width, in that constructor order.
 */
package com.telvivo;

import android.widget.ImageView;

/**
 * One mask of a template: its drawable, its size and the view that shows it.
 */
public class CollageObject {

    private int _MaskResource, _MaskHeight, _MaskWidth;
    private ImageView _MaskImageView;

    public CollageObject(int maskResource, int maskHeight, int maskWidth, ImageView maskImageView) {
        _MaskResource = maskResource;
        _MaskHeight = maskHeight;
        _MaskWidth = maskWidth;
        _MaskImageView = maskImageView;
    }

    public int getMaskResource() {
        return _MaskResource;
    }

    public int getMaskHeight() {
        return _MaskHeight;
    }

    public int getMaskWidth() {
        return _MaskWidth;
    }

    public ImageView getMaskImageView() {
        return _MaskImageView;
    }
}

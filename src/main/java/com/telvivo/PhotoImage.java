/*
 * Shows one collage photo through a matrix that scales it to cover the view and shifts it by a
 * drag offset, and draws a yellow frame while it is marked. Touch handling shares static state
 * with Editor: a touch sets _IdOfSelectedView, and a long press stores this index in
 * _PhotoToSwitch1 and turns swapModeOn. While swap mode is on, the next touch down on a different
 * photo swaps both bitmap pairs instead of selecting. place must run again whenever the bitmap,
 * the size or the offset changes, so every such path ends in it.
 */
package com.telvivo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * One photo of the collage, centre-cropped to its cell. A touch selects it and a drag moves it
 * inside the cell. A long press starts swap mode; a touch on another photo then swaps the two.
 */
public class PhotoImage extends ImageView {

    /**
     * Position of this view in Editor._PhotosArray; the swap looks its partner up by this value,
     * so index and list position must agree.
     */
    int _Index;
    boolean _Selected, _MarkerOn, _Enabled = true, _filter;
    int _FilterId;
    /**
     * Drag offset in pixels, added after centring; it is kept when the bitmap changes, so a
     * swapped or filtered picture keeps its shift.
     */
    float _OffsetX, _OffsetY;
    /**
     * Raw screen coordinates of the previous event; raw values do not depend on where the view
     * sits.
     */
    private float _LastX, _LastY;
    /**
     * The filtered bitmap is what the view shows; the original is the unfiltered source.
     */
    private Bitmap _BitmapFiltered, _BitmapOriginal;
    private Paint _MarkerPaint = new Paint();

    public PhotoImage(Context context, int index, Bitmap bitmap) {
        super(context);
        _Index = index;
        // Without the MATRIX scale type, the matrix set in place would have no effect.
        setScaleType(ScaleType.MATRIX);
        _MarkerPaint.setStyle(Paint.Style.STROKE);
        _MarkerPaint.setStrokeWidth(6);
        _MarkerPaint.setColor(Color.YELLOW);
        // Before layout the width is 0, so place returns at once here and onSizeChanged does the
        // first real placement.
        setNewBitmapWithFilter(bitmap);
        setBitmapFiltered(bitmap);
        _BitmapOriginal = bitmap;
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Editor.swapModeOn = true;
                Editor._PhotoToSwitch1 = _Index;
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!_Enabled) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch on the photo that started swap mode falls through to normal selection
                // and leaves swap mode on.
                if (Editor.swapModeOn && Editor._PhotoToSwitch1 != _Index) {
                    Editor._PhotoToSwitch2 = _Index;
                    Editor.swapModeOn = false;
                    PhotoImage other = Editor._PhotosArray.get(Editor._PhotoToSwitch1);
                    // This view's pair is kept before it is overwritten so the other photo can
                    // receive it; _FilterId and the offsets stay with each view.
                    Bitmap mine = _BitmapFiltered, original = _BitmapOriginal;
                    setBitmapFiltered(other._BitmapFiltered);
                    setNewBitmapWithFilter(other._BitmapFiltered);
                    other.setBitmapFiltered(mine);
                    other.setNewBitmapWithFilter(mine);
                    _BitmapOriginal = other._BitmapOriginal;
                    other._BitmapOriginal = original;
                    // Returning before super.onTouchEvent starts no long-press timer for this tap.
                    return true;
                }
                Editor._IdOfSelectedView = _Index;
                Editor.invalidateOtherStickers(Editor._PhotosArray.size() - 1);
                set_Selected(true);
                set_MarkerOn(true);
                Editor.removeMarkerAllOtherPhotos(_Index);
                // Other photos ignore touches until this one is let go.
                Editor.setClickableOnlyOnePhoto(_Index);
                _LastX = event.getRawX();
                _LastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Each move adds only the distance since the last event; for example, down at x 10
                // then a move to x 40 adds 30 to _OffsetX.
                _OffsetX += event.getRawX() - _LastX;
                _OffsetY += event.getRawY() - _LastY;
                _LastX = event.getRawX();
                _LastY = event.getRawY();
                place();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                Editor.setClickableAllPhotos();
                break;
        }
        // Lets the view detect the long press.
        super.onTouchEvent(event);
        // Always true, so this view keeps receiving the MOVE and UP events of the gesture.
        return true;
    }

    /**
     * Scales the picture to cover the view, centred, then shifts it by the drag offset.
     */
    private void place() {
        Drawable picture = getDrawable();
        // No drawable, or not laid out yet; onSizeChanged calls again once there is a size.
        if (picture == null || getWidth() == 0) {
            return;
        }
        int width = picture.getIntrinsicWidth(), height = picture.getIntrinsicHeight();
        // The larger ratio makes the picture cover both sides: 400x300 in a 200x200 view gives
        // max(0.5, 0.667) = 0.667, a 267x200 picture.
        float scale = Math.max((float) getWidth() / width, (float) getHeight() / height);
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        // Centres by half the overflow, (200 - 267) / 2 = -33 on x and 0 on y in that example,
        // then adds the drag offset.
        matrix.postTranslate((getWidth() - width * scale) / 2 + _OffsetX,
                (getHeight() - height * scale) / 2 + _OffsetY);
        setImageMatrix(matrix);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        place();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after super.onDraw so the frame lies over the picture; a 3-pixel inset with a
        // 6-pixel stroke keeps the stroke within the view edge.
        if (_MarkerOn) {
            canvas.drawRect(3, 3, getWidth() - 3, getHeight() - 3, _MarkerPaint);
        }
    }

    public void set_Selected(boolean selected) {
        _Selected = selected;
    }

    public void set_MarkerOn(boolean markerOn) {
        _MarkerOn = markerOn;
        // The redraw makes the frame appear or vanish at once; set_Selected does not redraw.
        invalidate();
    }

    public void set_Enabled(boolean enabled) {
        _Enabled = enabled;
    }

    public void set_filter(boolean filter) {
        _filter = filter;
    }

    public void set_FilterId(int filterId) {
        _FilterId = filterId;
    }

    /**
     * Changes only what is shown; _BitmapFiltered is set separately through setBitmapFiltered, as
     * the swap does.
     */
    public void setNewBitmapWithFilter(Bitmap bitmap) {
        setImageBitmap(bitmap);
        place();
    }

    public Bitmap getBitmapOriginal() {
        return _BitmapOriginal;
    }

    public Bitmap getBitmapFiltered() {
        return _BitmapFiltered;
    }

    public void setBitmapFiltered(Bitmap bitmap) {
        _BitmapFiltered = bitmap;
    }
}

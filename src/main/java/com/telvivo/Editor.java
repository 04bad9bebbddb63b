/*
 * Runs the collage editing screen. It reads the chosen image paths and template index from the
 * launching intent, and has CollageTemplates build that template into the sticker layout. The user
 * can then pick filters, frames, colors and patterns from a horizontal list, save the composed
 * picture, or share it to one of three apps. Clicks on the bottom buttons set
 * _CurrentListViewCategory and a list adapter, and onItemClick later dispatches on that same
 * string. Many fields are static so that static helpers can reach the photos, layouts and current
 * instance; they point at whichever Editor was created last. Filtering runs on an AsyncTask, and
 * on tall screens native ads scroll themselves on a Handler loop.
 */
package com.telvivo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.ads.NativeAd;
import com.helper.AdHelper;
import com.helper.CustomDialog;
import com.helper.CustomDialogOk;
import com.helper.Helper;
import com.helper.HorizontalListView;
import com.helper.ImageFilters;
import com.helper.NativeAdsAdapter;
import com.lsjwzh.widget.recyclerviewpager.LoopRecyclerViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Editor extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, AdHelper.AdsListener {

    /**
     * Set to this instance in onCreate, together with c and _Editor, so static code always sees
     * the most recently created Editor.
     */
    public static Activity activity;
    /**
     * Index into _PhotosArray of the photo a filter is applied to; FilteringImage reads it both in
     * the background and when posting the result.
     */
    public static int _IdOfSelectedView = 0;
    /**
     * Set to 3 just before the share chooser starts; onResume shows the share interstitial when it
     * sees 3 and then resets it to 0.
     */
    public static int requestCode = 0;
    public static int _PhotoToSwitch1 , _PhotoToSwitch2;
    /**
     * Cleared whenever a list item changes the collage in onItemClick.
     */
    public static boolean _Saved = false;
    public static RelativeLayout StickersLayout;
    /**
     * True while the color list recolors the whole collage background (entered through the none
     * button), false while it recolors each mask; the list back button clears it.
     */
    public static boolean bgColorMode = false;
    /**
     * Filled by findViewById in Init; MainPictureRelLayout is the view that Helper.SavePic renders
     * when saving or sharing.
     */
    static RelativeLayout MainRelativeLayout, MainPictureRelLayout, FrameLayout, _ProgressRelativeLayout;
    static Context c;
    static int _NumOfSelectedCollageTemplate = 0;
    /**
     * Photos placed by the template, indexed by the ids the static helpers receive; cleared when
     * the editor closes without pending changes.
     */
    public static ArrayList<PhotoImage> _PhotosArray = new ArrayList<PhotoImage>();
    /**
     * Paths from the intent extra "arrayOfStrings", also handed to the application object in
     * onCreate.
     */
    private static ArrayList<String> _SelectedImagePaths = new ArrayList<String>();
    /**
     * Instance used by static methods such as setFilterFromList and savePhotosToList to reach
     * non-static members.
     */
    private static Editor _Editor;
    private static ProgressBar _Spinner;
    private static CollageTemplates _CollTemp;
    /**
     * Reset to false on every click and list selection handled here.
     */
    public static boolean swapModeOn = false;
    /**
     * Pager for native ads; mRecyclerView, localNativeAdsList, animateCallback and
     * animateLoopHandler together drive the auto-scrolling ad strip.
     */
    LoopRecyclerViewPager mRecyclerView;
    ArrayList<NativeAd> localNativeAdsList;
    Runnable animateCallback;
    Handler animateLoopHandler;
    public static int[] _NewColors;
    public ProgressDialog pDialog;
    /**
     * True after any list selection, false after saving or sharing; closeEditor uses it to decide
     * between a dialog and finishing at once.
     */
    private boolean _ChangesMade = false;

    private int _CurrentView = 0;
    private LinearLayout _SubmenuItemLinearLayout, _SubmenuList,
            _SubmenuBackgroundLinearLayout, _SubmenuBackgroundItemLinearLayout,
            _SubmenuBackLinearLayout, _BackBck, _SubmenuBackgroundOptions, _ListLinearLayout;
    private ImageView _BackgroundImageView, _FiltersImageView,
            _FramesImageView, _Back, _SubmenuItem, _PaletteImageView, _PatternImageView,
            _FrameImageView, _ShareImageView, _SaveImageView, _FrameWithPatternImageView,
            _NoneBgSelectedImaageView;
    private int _Scrheight = 0;
    private int _Scrwidth = 0;

    private HorizontalListView _MenuListView;
    /**
     * One of "filters", "frame_s", "color" or "pattern", set in onClick before the matching
     * adapter is installed, so it is already set by the time onItemClick or changeBg reads it.
     */
    private String _CurrentListViewCategory;

    private Animation _AnimationSlide1, _AnimationSlide2, _AnimationSlide3;

    /**
     * Mask pieces that changeBg walks when recoloring in color mode and counts when drawing a
     * pattern.
     */
    private ArrayList<CollageObject> _MasksArray = new ArrayList<CollageObject>();
    boolean back_clicked = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here: Init must run before CollageTemplates is built because it assigns
        // StickersLayout, and the screen size must be measured before it is passed on.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editor_activity);

        _Editor = this;
        c = this;
        activity = (Activity) c;

        Init();

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        set_Scrheight(displaymetrics.heightPixels);
        set_Scrwidth(displaymetrics.widthPixels);

        _MenuListView = (HorizontalListView) findViewById(R.id.FilterListView);
        _MenuListView.setOnItemClickListener(this);


        // Built after the metrics are stored, because the template builder receives the screen
        // height and width as plain ints and would otherwise get 0 for both.
        _CollTemp = new CollageTemplates(this, _Editor, StickersLayout,
                get_Scrheight(), get_Scrwidth());

        Intent intent = getIntent();
        // A missing extra yields a null list, and the index falls back to template 0.
        set_SelectedImagePaths(intent.getStringArrayListExtra("arrayOfStrings"));
        _NumOfSelectedCollageTemplate = intent.getIntExtra("collageTemplate", 0);
        ((CollageApplication) getApplicationContext())._SelectedImagePath = get_SelectedImagePaths();
        ((CollageApplication) getApplicationContext())._SelectedCollageId = _NumOfSelectedCollageTemplate;
        swapModeOn = false;
        // Builds the collage for the chosen index; see openTemplate for how indexes map to
        // layouts.
        openTemplate(_NumOfSelectedCollageTemplate);
        Toast.makeText(Editor.this, getString(R.string.swapInfo), Toast.LENGTH_LONG).show();
        AdHelper.getInstance(this).addAdMobBanner((RelativeLayout) findViewById(R.id.rlAdViewHolder));

        // Native ads are only requested on screens whose long side exceeds 1.6 times the short
        // side; the ad strip is shown later, from nativeLoaded.
        if (aspectLong()) {
            AdHelper.getInstance(this).initializeNativeAds(
                    getResources().getInteger(R.integer.nativeNo), this);
        }
    }

    /**
     * Compares the longer side to the shorter one regardless of orientation. For 1080x1920 the
     * ratio is 1.78, so it returns true; for 800x1280 it is exactly 1.6, which is not greater than
     * 1.6, so it returns false.
     */
    public boolean aspectLong() {
        boolean flagLongAspect = true;
        if(_Scrwidth > _Scrheight) {
            if(!((float)_Scrwidth/(float)_Scrheight >1.6f)){
                flagLongAspect = false;
            }
        } else {
            if(!((float)_Scrheight/(float)_Scrwidth >1.6f)){
                flagLongAspect = false;
            }
        }
        return flagLongAspect;
    }

    /**
     * Looks up every view used by the menus and routes the clicks on the menu buttons and the main
     * layout to onClick; it must run after setContentView.
     */
    public void Init() {
        _BackgroundImageView = (ImageView) findViewById(R.id.backgroundsImageView);
        _FiltersImageView = (ImageView) findViewById(R.id.imagefiltersImageView);
        _FramesImageView = (ImageView) findViewById(R.id.framesImageView);
        _Back = (ImageView) findViewById(R.id.backImageView);
        _BackBck = (LinearLayout) findViewById(R.id.backBckImageView);
        _SubmenuItem = (ImageView) findViewById(R.id.submenuItem);
        _PaletteImageView = (ImageView) findViewById(R.id.paletteImageView);
        _PatternImageView = (ImageView) findViewById(R.id.patternImageView);
        _FrameImageView = (ImageView) findViewById(R.id.FrameImageView);
        _ShareImageView = (ImageView) findViewById(R.id.shareImageView);
        _SaveImageView = (ImageView) findViewById(R.id.saveImageView);
        _FrameWithPatternImageView = (ImageView) findViewById(R.id.frameWithPatternImageView);
        _NoneBgSelectedImaageView = (ImageView) findViewById(R.id.noneImageView);
        _Spinner = (ProgressBar) findViewById(R.id.progressBar);
        // Hidden with GONE here; showLoading hides it with INVISIBLE, which keeps its space in the
        // layout.
        _Spinner.setVisibility(View.GONE);
        MainRelativeLayout = (RelativeLayout) findViewById(R.id.MainRelativeLayout);
        _AnimationSlide1 = AnimationUtils.loadAnimation(this, R.anim.animation_slide);
        _AnimationSlide2 = AnimationUtils.loadAnimation(this, R.anim.animation_slide_from_top);
        _AnimationSlide3 = AnimationUtils.loadAnimation(this, R.anim.animation_slide_from_bottom);
        StickersLayout = (RelativeLayout) findViewById(R.id.CollageRelativeLayout);
        MainPictureRelLayout = (RelativeLayout) findViewById(R.id.mainPictureRelativeLayout);
        FrameLayout = (RelativeLayout) findViewById(R.id.FrameRelativeLayout);
        _SubmenuList = (LinearLayout) findViewById(R.id.submenuWithListLinearLayout);
        _SubmenuBackgroundLinearLayout = (LinearLayout) findViewById(R.id.submenuBackgrounLinearLayout);
        _ProgressRelativeLayout = (RelativeLayout) findViewById(R.id.progresRelativeLayout);
        _ListLinearLayout = (LinearLayout) findViewById(R.id.listLinearLayout);
        _SubmenuItemLinearLayout = (LinearLayout) findViewById(R.id.submenuItemLinearLayout);
        _SubmenuBackgroundItemLinearLayout = (LinearLayout) findViewById(R.id.submenuBackgroundItemLinearLayout);
        _SubmenuBackLinearLayout = (LinearLayout) findViewById(R.id.submenuBackLinearLayout);
        _SubmenuBackgroundOptions = (LinearLayout) findViewById(R.id.submenuBackgroundOptions);

        _BackgroundImageView.setOnClickListener(this);
        _FiltersImageView.setOnClickListener(this);
        _FramesImageView.setOnClickListener(this);
        _BackBck.setOnClickListener(this);
        _Back.setOnClickListener(this);
        _PaletteImageView.setOnClickListener(this);
        _PatternImageView.setOnClickListener(this);
        _ShareImageView.setOnClickListener(this);
        _SaveImageView.setOnClickListener(this);
        _NoneBgSelectedImaageView.setOnClickListener(this);
        MainRelativeLayout.setOnClickListener(this);

    }

    /**
     * In "color" mode, every mask gets its own bitmap combining bgRes with the mask's resource and
     * size, and position is ignored. In "pattern" mode, a square bitmap, screen width on each
     * side, is built from bgRes and position and shown on the pattern overlay instead of on the
     * masks. That overlay is drawn once per mask, so with an empty mask list nothing changes. Any
     * other category does nothing.
     */
    public void changeBg(int position, int bgRes) {
        if (_CurrentListViewCategory.equals("color")) {
            for (int i = 0; i < get_MasksArray().size(); i++) {
                CollageObject peace = get_MasksArray().get(i);

                Bitmap bm = _CollTemp
                        .setMaskAndBg(bgRes, peace.getMaskResource(),
                                peace.getMaskHeight(), peace.getMaskWidth());
                get_MasksArray().get(i).getMaskImageView().setImageBitmap(bm);
            }
        } else if (_CurrentListViewCategory.equals("pattern")) {

            for (int i = 0; i < get_MasksArray().size(); i++) {
                Bitmap bm = _CollTemp.setMaskAndPattern(bgRes, position, _Scrwidth, _Scrwidth);

                _FrameWithPatternImageView.setVisibility(View.VISIBLE);
                _FrameWithPatternImageView.setImageBitmap(bm);
            }
        }
    }

    public int getmCurrentView() {
        return _CurrentView;
    }

    public void setmCurrentView(int mCurrentView) {
        this._CurrentView = mCurrentView;
    }

    public int get_Scrwidth() {
        return _Scrwidth;
    }

    public void set_Scrwidth(int _Scrwidth) {
        this._Scrwidth = _Scrwidth;
    }

    public int get_Scrheight() {
        return _Scrheight;
    }

    public void set_Scrheight(int _Scrheight) {
        this._Scrheight = _Scrheight;
    }

    /**
     * Static so code without an Editor reference can toggle the spinner; it relies on _Spinner
     * having been set by Init.
     */
    public static void showLoading(boolean m) {
        if (m) {
            _Spinner.setVisibility(View.VISIBLE);
        } else {
            _Spinner.setVisibility(View.INVISIBLE);
        }
        _Spinner.invalidate();

    }

    /**
     * Reloads all three slide animations, but only the first is attached, to the background
     * options panel.
     */
    public void AnimateOut() {
        _AnimationSlide1 = AnimationUtils.loadAnimation(this,
                R.anim.animation_slide);
        _AnimationSlide2 = AnimationUtils.loadAnimation(this,
                R.anim.animation_slide_from_top);
        _AnimationSlide3 = AnimationUtils.loadAnimation(this,
                R.anim.animation_slide_from_bottom);

        _SubmenuBackgroundOptions.setAnimation(_AnimationSlide1);
    }

    /**
     * Every click first clears the marker on all photos and leaves swap mode. Each list button
     * then sets the category and an adapter sized from a string resource; filters, frames and
     * patterns get one extra entry at position 0, and colors do not.
     */
    public void onClick(View v) {
        setClickableNonePhoto();
        swapModeOn = false;
        if (v.getId() == R.id.backgroundsImageView) {
            _SubmenuBackgroundLinearLayout.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.backImageView) {
            _SubmenuList.setVisibility(View.GONE);
            bgColorMode = false;
        } else if (v.getId() == R.id.backBckImageView) {
            _SubmenuBackgroundLinearLayout.setVisibility(View.GONE);

        }
        //IZBIRANE NA FILTRI
        else if (v.getId() == R.id.imagefiltersImageView) {
            // Position 0 of this list leads to filter 0 in primeniFilter, which returns the bitmap
            // unchanged.
            _SubmenuItem.setImageResource(R.drawable.filters_small_disabled);
            _CurrentListViewCategory = "filters";

            _MenuListView.setAdapter(new ListAdapter(this, (Integer
                    .parseInt(getString(R.string.numberOfFilters)) + 1),
                    "filter_thumb"));

            AnimateIn();
        }
        //IZBIRANE NA RAMKI
        else if (v.getId() == R.id.framesImageView) {
            _SubmenuItem.setImageResource(R.drawable.frames_small_disabled);
            // The adapter gets the prefix "frame_s", while onItemClick loads drawables named
            // "frame" plus the position.
            _CurrentListViewCategory = "frame_s";

            _MenuListView.setAdapter(new ListAdapter(this, (Integer
                    .parseInt(getString(R.string.numberOfFrames)) + 1),
                    "frame_s"));

            AnimateIn();
        }
        //IZBIRANE NA BOI
        else if (v.getId() == R.id.paletteImageView) {
            _SubmenuItem.setImageResource(R.drawable.pallete_small_disabled);
            _CurrentListViewCategory = "color";

            // Colors get exactly numberOfColors entries, so position n maps to the drawable
            // "color" + n with no empty slot.
            _MenuListView
                    .setAdapter(new ListAdapter(this, Integer
                            .parseInt(getString(R.string.numberOfColors)),
                            "color"));
            AnimateIn();
        }
        //IZBIRANE NA SHABLONI
        else if (v.getId() == R.id.patternImageView) {
            _SubmenuItem.setImageResource(R.drawable.pattern_small_disabled);
            _CurrentListViewCategory = "pattern";

            _MenuListView
                    .setAdapter(new ListAdapter(
                            this,
                            (Integer
                                    .parseInt(getString(R.string.numberOfPatterns)) + 1),
                            "pattern"));
            AnimateIn();

        }
        //KLIK NA SHER
        else if (v.getId() == R.id.shareImageView) {
            // The dialog indexes match choiceList: 0 is Facebook, 1 is Twitter, 2 is Instagram.
            // Each branch renders the picture to a file and clears _ChangesMade before sharing; if
            // the app is missing, it shows an interstitial and an Info dialog instead.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Share");
            CharSequence[] choiceList = {"Facebook", "Twitter", "Instagram"};

            int selected = -1;
            builder.setSingleChoiceItems(choiceList, selected, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog,
                                    int which) {
                    if (which == 1) {
                        if (Helper.IsTwitterInstalled(getApplicationContext())) {

                            File tempPath = Helper.createFileForSaving();

                            String pathnn = Helper.SavePic(tempPath.getAbsolutePath() + "/" + getString(R.string.albumName), MainPictureRelLayout, getApplicationContext());
                            _ChangesMade = false;
                            // Passes "twi", which shareVia matches as a substring of the target's
                            // lowercased package or class name.
                            shareVia("twi", pathnn, " ");
                        } else {
                            AdHelper.getInstance(Editor.this).showInterstitalForActionName("onSaveShare");
                            Info(2);
                        }
                    } else if (which == 0) {
                        if (Helper.facebookInstalledOrNot(getApplicationContext())) {
                            File tempPath = Helper.createFileForSaving();
                            String pathnn = Helper.SavePic(tempPath.getAbsolutePath() + "/" + getString(R.string.albumName), MainPictureRelLayout, getApplicationContext());
                            _ChangesMade = false;
                            shareVia("facebook", pathnn, " ");
                        } else {
                            AdHelper.getInstance(Editor.this).showInterstitalForActionName("onSaveShare");
                            Info(5);
                        }
                    } else if (which == 2) {
                        if (Helper
                                .instagramInstalledOrNot(getApplicationContext())) {

                            File tempPath = Helper.createFileForSaving();
                            String pathnn = Helper.SavePic(tempPath.getAbsolutePath() + "/" + getString(R.string.albumName), MainPictureRelLayout, getApplicationContext());
                            _ChangesMade = false;
                            // Instagram is shared through Helper.shareInstagram with a file Uri,
                            // not through shareVia's chooser.
                            Helper.shareInstagram(Uri.fromFile(new File(pathnn)), Editor.this);
                        } else {
                            AdHelper.getInstance(Editor.this).showInterstitalForActionName("onSaveShare");
                            Info(1);
                        }

                    }

                    dialog.dismiss();

                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        } else if (v.getId() == R.id.saveImageView) {
            File path = null;
            // On SDK levels from FROYO up, the public Pictures directory is used; older levels use
            // DCIM. The album name is appended as a subfolder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {

                path = Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

            } else {
                path = Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            }
            Helper.SavePic(path.getAbsolutePath() + "/" + getString(R.string.albumName), MainPictureRelLayout, this);
            Toast.makeText(Editor.this, getString(R.string.messageSaved), Toast.LENGTH_SHORT).show();

            AdHelper.getInstance(this).showInterstitalForActionName("onSaveShare");
            _ChangesMade = false;
         } else if (v.getId() == R.id.noneImageView) {
            // With the background submenu open, this button switches the color list into
            // whole-background mode; otherwise it only hides the pattern overlay.
            if (_SubmenuBackgroundLinearLayout.getVisibility() == View.VISIBLE) {
                bgColorMode = true;
                _SubmenuItem.setImageResource(R.drawable.pallete_small_disabled);
                _CurrentListViewCategory = "color";
                _MenuListView.setAdapter(new ListAdapter(this, (Integer
                        .parseInt(getString(R.string.numberOfColors))), "color"));
                AnimateIn();
            } else {
                _FrameWithPatternImageView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Only makes the submenu visible; no animation is attached here.
     */
    public void AnimateIn() {

        _SubmenuItemLinearLayout.setVisibility(View.VISIBLE);
        _SubmenuList.setVisibility(View.VISIBLE);
    }

    /**
     * Walks down from currentStickerId to index 0 and deselects each photo; photos above that
     * index keep their state. currentStickerId must be a valid index into _PhotosArray.
     */
    public static void invalidateOtherStickers(int currentStickerId) {
        for (int i = currentStickerId; i >= 0; i--) {
            // instanceof is false only for null elements, so this check skips null entries; the
            // same holds in the helpers below.
            if (_PhotosArray.get(i) instanceof PhotoImage) {
                _PhotosArray.get(i).set_Selected(false);
                _PhotosArray.get(i).invalidate();
            }

        }
        StickersLayout.invalidate();

    }

    /**
     * Disables every photo except the clicked one, without re-enabling the clicked one;
     * setClickableAllPhotos undoes this.
     */
    public static void setClickableOnlyOnePhoto(int clickedPhotoId) {
        for (int i = 0; i < _PhotosArray.size(); i++) {
            if (_PhotosArray.get(i) instanceof PhotoImage) {
                if (clickedPhotoId != i) {
                    _PhotosArray.get(i).set_Enabled(false);
                }
            }

        }

    }

    /**
     * Despite its name, it only turns the marker off on every photo; it does not change whether
     * photos are enabled.
     */
    public static void setClickableNonePhoto() {
        for (int i = 0; i < _PhotosArray.size(); i++) {
            if (_PhotosArray.get(i) instanceof PhotoImage) {
                    _PhotosArray.get(i).set_MarkerOn(false);
            }
        }
    }

    public static void setClickableAllPhotos() {
        for (int i = 0; i < _PhotosArray.size(); i++) {
            if (_PhotosArray.get(i) instanceof PhotoImage) {
                {
                    _PhotosArray.get(i).set_Enabled(true);
                    _PhotosArray.get(i).invalidate();
                }
            }
        }

    }

    /**
     * Clears markers on all other photos but redraws every photo, including the clicked one.
     */
    public static void removeMarkerAllOtherPhotos(int clickedPhotoId) {
        for (int i = 0; i < _PhotosArray.size(); i++) {
            if (_PhotosArray.get(i) instanceof PhotoImage) {
                if (clickedPhotoId != i) {
                    _PhotosArray.get(i).set_MarkerOn(false);
                }
                _PhotosArray.get(i).invalidate();
            }
        }
    }

    /**
     * Every selection counts a click in Main, may show the click interstitial, and marks the
     * collage as changed. The first if-chain handles filters and frames, the second handles colors
     * and patterns; only one branch can match the single category string.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        swapModeOn = false;
        Main.counterClik++;
        AdHelper.getInstance(this).showInterstitalForActionName("onClick");
        _ChangesMade = true;
        _Saved = false;
        // FILTRI
        if (_CurrentListViewCategory.equals("filters")) {
            setFilterFromList(position);

        } else if (_CurrentListViewCategory.equals("frame_s")) {
            // Position 0 removes the frame. Any other position loads the drawable by name, for
            // example position 3 loads "frame3", then scales it to a square the width of the
            // screen.
            if (position != 0) {
                _FrameImageView.setVisibility(View.VISIBLE);

                Bitmap s = BitmapFactory.decodeResource(getResources(),
                        getResources().getIdentifier("frame" + String.valueOf(position), "drawable", getPackageName()));
                s = Bitmap.createScaledBitmap(s, get_Scrwidth(), get_Scrwidth(), true);
                _FrameImageView.setImageBitmap(s);

            } else {
                _FrameImageView.setVisibility(View.GONE);
            }
        }

        // BOI I SHABLONI
        if (_CurrentListViewCategory.equals("color")) {
            if (bgColorMode) {

                // Whole-background mode sets the collage layout's own background from the drawable
                // "color" + position.
                StickersLayout.setBackgroundResource(getResources().getIdentifier("color" + position, "drawable", getPackageName()));
            } else {
                _FrameWithPatternImageView.setVisibility(View.GONE);
                changeBg(0, getResources().getIdentifier("color" + position, "drawable", getPackageName()));
            }
        } else if (_CurrentListViewCategory.equals("pattern")) {
            _FrameWithPatternImageView.setVisibility(View.VISIBLE);
            // The pattern image depends on the template, not the position: template index 0 uses
            // "template_pattern1". The position goes to changeBg and then to setMaskAndPattern.
            changeBg(position, getResources().getIdentifier("template_pattern"
                    + (_NumOfSelectedCollageTemplate + 1), "drawable", getPackageName()));
        }
    }

    @Override
    public void onBackPressed() {
        back_clicked = true;
        closeEditor();
    }

    /**
     * With unsaved changes, a CustomDialog is shown and the activity stays open. Otherwise, the
     * views and the shared photo and path lists are cleared before finishing, so the static lists
     * do not carry photos into the next editor.
     */
    private void closeEditor() {
        if(_ChangesMade){
            CustomDialog cdd = new CustomDialog(this);
            cdd.show();
        } else{
            AdHelper.getInstance(this).showInterstitalForActionName("onBack");
            back_clicked = true;
            StickersLayout.removeAllViewsInLayout();
            get_PhotosArray().clear();
            get_SelectedImagePaths().clear();
            System.gc();
            finish();
        }
    }

    public ArrayList<CollageObject> get_MasksArray() {
        return _MasksArray;
    }

    /**
     * Replaces the list instance; code that kept the old reference from get_MasksArray keeps the
     * old list.
     */
    public void set_MasksArray(ArrayList<CollageObject> _MasksArray) {
        this._MasksArray = _MasksArray;
    }

    public static ArrayList<String> get_SelectedImagePaths() {
        return _SelectedImagePaths;
    }

    /**
     * Writes the static field, so the new list is shared by every Editor and by the static getter.
     */
    public void set_SelectedImagePaths(ArrayList<String> _SelectedImagePaths) {
        Editor._SelectedImagePaths = _SelectedImagePaths;
    }

    public static ArrayList<PhotoImage> get_PhotosArray() {
        return _PhotosArray;
    }

    public static void set_PhotosArray(ArrayList<PhotoImage> _PhotosArray) {
        Editor._PhotosArray = _PhotosArray;
    }


    /**
     * Maps the template index from the intent to a CollageTemplates layout. Indexes 0 to 4 all use
     * template1_1, which receives the index itself; the other cases call a fixed method each, and
     * any index outside 0 to 44 falls back to template4_1, the same layout as case 11.
     */
    public static void openTemplate(int templateNum) {
        switch (templateNum) {
            case 0:
                _CollTemp.template1_1(templateNum);
                break;

            case 1:
                _CollTemp.template1_1(templateNum);
                break;
            case 2:
                _CollTemp.template1_1(templateNum);

                break;
            case 3:
                _CollTemp.template1_1(templateNum);

                break;
            case 4:
                _CollTemp.template1_1(templateNum);

                break;
            case 5:
                _CollTemp.template2_1();

                break;
            case 6:
                _CollTemp.template2_2();
                break;
            case 7:
                _CollTemp.template3_1();

                break;
            case 8:
                _CollTemp.template3_3();

                break;
            case 9:
                _CollTemp.template3_4();

                break;
            case 10:
                _CollTemp.template3_2();

                break;
            case 11:
                _CollTemp.template4_1();

                break;
            case 12:
                _CollTemp.template3_6();

                break;
            case 13:
                _CollTemp.template3_5();

                break;
            case 14:
                _CollTemp.template4_2();

                break;
            case 15:
                _CollTemp.template4_3();

                break;
            case 16:
                _CollTemp.template4_4();

                break;
            case 17:
                _CollTemp.template4_5();

                break;
            case 18:
                _CollTemp.template4_6();

                break;

            case 19:
                _CollTemp.template4_7();

                break;
            case 20:
                _CollTemp.template4_8();

                break;
            case 21:
                _CollTemp.template4_9();

                break;
            case 22:
                _CollTemp.template4_10();

                break;
            case 23:
                _CollTemp.template4_11();

                break;
            case 24:
                _CollTemp.template4_12();

                break;
            case 25:
                _CollTemp.template4_13();

                break;
            case 26:
                _CollTemp.template4_14();

                break;
            case 27:
                _CollTemp.template4_15();

                break;
            case 28:
                _CollTemp.template4_16();

                break;
            case 29:
                _CollTemp.template5_1();

                break;
            case 30:
                _CollTemp.template4_17();

                break;
            case 31:
                _CollTemp.template5_2();

                break;
            case 32:
                _CollTemp.template4_18();

                break;
            case 33:
                _CollTemp.template4_19();

                break;
            case 34:
                _CollTemp.template5_3();

                break;
            case 35:
                _CollTemp.template5_4();

                break;
            case 36:
                _CollTemp.template5_5();

                break;
            case 37:
                _CollTemp.template5_6();

                break;
            case 38:
                _CollTemp.template5_9();

                break;
            case 39:
                _CollTemp.template5_10();

                break;
            case 40:
                _CollTemp.template6_1();

                break;
            case 41:
                _CollTemp.template6_2();

                break;
            case 42:
                _CollTemp.template5_7();

                break;
            case 43:
                _CollTemp.template5_8();

                break;
            case 44:
                _CollTemp.template9_1();

                break;
            default:
                _CollTemp.template4_1();

                break;
        }

    }

    /**
     * On the first call, it configures the pager for horizontal paging, attaches the ad adapter,
     * reveals the ad area and gives the picture layout a weight of 7. Later calls only replace the
     * adapter with the current ad list. In both cases it ends by starting the auto-scroll loop.
     */
    private void nativeAdsSetup() {
        mRecyclerView = (LoopRecyclerViewPager) findViewById(R.id.native_view);
        localNativeAdsList = AdHelper.getInstance(this).getNativeAds();
        if (mRecyclerView != null && mRecyclerView.getAdapter() == null) {
            LinearLayoutManager layout = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            mRecyclerView.setTriggerOffset(0.15f);
            mRecyclerView.setFlingFactor(0.25f);
            mRecyclerView.setLayoutManager(layout);
            mRecyclerView.setAdapter(new NativeAdsAdapter(this, localNativeAdsList, 2));
            mRecyclerView.setSinglePageFling(false);
            // Any touch on the pager stops auto-scrolling for good by removing the callback and
            // dropping the handler; returning false lets the pager still handle the touch.
            mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (animateLoopHandler != null)
                        animateLoopHandler.removeCallbacks(animateCallback);
                    animateLoopHandler = null;
                    return false;
                }
            });

            findViewById(R.id.nativeAdLayout).setVisibility(View.VISIBLE);
            findViewById(R.id.nativeAdLayout).setAlpha(1);

            ((LinearLayout.LayoutParams) findViewById(R.id.mainPictureRelativeLayout).getLayoutParams()).weight = 7;

        } else {
            mRecyclerView.setAdapter(new NativeAdsAdapter(this, localNativeAdsList, 2));
        }

        animateNative(getResources().getInteger(R.integer.nativeScrollTime));
    }

    /**
     * Starts the loop only when no handler exists, so repeated calls do not stack runnables. Each
     * tick moves one item forward, or jumps straight to 0 from the last item: with 3 ads, position
     * 2 goes to 0, and position 0 smooth-scrolls to 1. The runnable then reposts itself.
     */
    public void animateNative(final long scrollItemTimeInMillisec) {
        if (animateLoopHandler == null) {
            animateCallback = new Runnable() {
                @Override
                public void run() {
                    if (mRecyclerView.getCurrentPosition() == mRecyclerView.getAdapter().getItemCount() - 1) {
                        mRecyclerView.scrollToPosition(0);
                    } else {
                        mRecyclerView.smoothScrollToPosition((mRecyclerView.getCurrentPosition() + 1) % mRecyclerView.getAdapter().getItemCount());
                    }
                    animateLoopHandler.postDelayed(this, scrollItemTimeInMillisec);
                }
            };
            animateLoopHandler = new Handler();
            animateLoopHandler.postDelayed(animateCallback, scrollItemTimeInMillisec);
        }

    }


    @SuppressLint("DefaultLocale")
    public void shareVia(String nameApp, String imagePath, String text) {
        List<Intent> targetedShareIntents = new ArrayList<Intent>();
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");
        List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(share, 0);

        if (!resInfo.isEmpty()) {
            for (ResolveInfo info : resInfo) {
                Intent targetedShare = new Intent(Intent.ACTION_SEND);
                targetedShare.setType("image/jpeg");

                if (info.activityInfo.packageName.toLowerCase().contains(nameApp) || info.activityInfo.name.toLowerCase().contains(nameApp)) {
                    targetedShare.putExtra(Intent.EXTRA_TEXT, text);
                    targetedShare.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
                    targetedShare.setPackage(info.activityInfo.packageName);
                    targetedShareIntents.add(targetedShare);
                }
            }
            Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
            // The result comes back to onActivityResult, and the same static value is checked in
            // onResume.
            requestCode=3;
            startActivityForResult(chooserIntent,requestCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The parameter shadows the static requestCode, so this tests the code returned with the
        // result, not the field.
        if(requestCode==3){
            AdHelper.getInstance(this).showInterstitalForActionName("onSaveShare");
        }
    }

    //DIALOG ZA ALERTI
    void Info(int code) {
        CustomDialogOk cdd = null;
        if (code == 1) {
            cdd = new CustomDialogOk(this, getString(R.string.instagram_not_installed));
        } else if (code == 2) {
            cdd = new CustomDialogOk(this, getString(R.string.twitter_not_installed));
        } else if (code == 5) {
            cdd = new CustomDialogOk(this, getString(R.string.fb_not_installed));
        }
        cdd.show();
    }

    /**
     * Callback from AdHelper once the native ads requested in onCreate are ready.
     */
    @Override
    public void nativeLoaded() {
        nativeAdsSetup();
    }

    @Override
    public void nativeFailed() {

    }

    /**
     * Applies the filter with the given id to the bitmap and returns the result. Id 0 returns the
     * input unchanged, and any id outside 0 to 35 returns null. It runs on FilteringImage's
     * background thread.
     */
    public Bitmap primeniFilter(int filterId, Bitmap _Bitmap) {
        switch (filterId) {
            case 0:
                break;
            case 1:
                _Bitmap = ImageFilters.changeToOld(_Bitmap);
                break;
            case 2:
                _Bitmap = ImageFilters.changeToGray(_Bitmap);
                break;
            case 3:
                _Bitmap = cn.Ragnarok.BitmapFilter.changeStyle(_Bitmap, 17);
                break;
            case 4:
                _Bitmap = ImageFilters.applyFleaEffect(_Bitmap);
                break;
            case 5:
                _Bitmap = ImageFilters.createSepiaToningEffect(_Bitmap, 0, 45, 70, 0);
                break;
            case 6:
                _Bitmap = ImageFilters.createSepiaToningEffect(_Bitmap, 1, 100, 80, 200);
                break;
            case 7:
                _Bitmap = ImageFilters.doInvert(_Bitmap);
                break;
            case 8:
                _Bitmap = ImageFilters.doColorFilter(_Bitmap, 0.5, 0.5, 0.5);
                break;
            case 9:
                _Bitmap = ImageFilters.doColorFilter(_Bitmap, 1.5, 1.5, 1.5);
                break;
            case 10:
                _Bitmap = ImageFilters.doGamma(_Bitmap, 1.8, 1.8, 1.8);
                break;
            case 11:
                _Bitmap = ImageFilters.doGamma(_Bitmap, 0.6, 0.6, 0.6);
                break;
            case 12:
                _Bitmap = ImageFilters.decreaseColorDepth(_Bitmap, 128);
                break;
            case 13:
                _Bitmap = ImageFilters.createContrast(_Bitmap, 80);
                break;
            case 14:
                _Bitmap = cn.Ragnarok.BitmapFilter.changeStyle(_Bitmap, 7);
                break;
            case 15:
                _Bitmap = ImageFilters.smooth(_Bitmap, 1.0);
                break;
            case 16:
                _Bitmap = ImageFilters.emboss(_Bitmap);
                break;
            case 17:
                _Bitmap = ImageFilters.engrave(_Bitmap);
                break;
            case 18:
                _Bitmap = ImageFilters.boost(_Bitmap, 1, 1.5f);
                break;
            case 19:
                _Bitmap = ImageFilters.boost(_Bitmap, 2, 0.5f);
                break;
            case 20:
                _Bitmap = ImageFilters.boost(_Bitmap, 3, 6.7f);
                break;
            case 21:
                _Bitmap = ImageFilters.tintImage(_Bitmap, 50);
                break;
            case 22:
                _Bitmap = ImageFilters.applySnowEffect(_Bitmap);
                break;
            case 23:
                _Bitmap = ImageFilters.applyBlackFilter(_Bitmap);
                break;
            case 24:

                _Bitmap = ImageFilters.applyShadingFilter(_Bitmap, getResources().getColor(R.color.purple));
                break;
            case 25:
                _Bitmap = ImageFilters.applyShadingFilter(_Bitmap, getResources().getColor(R.color.Beige));
                break;
            case 26:
                _Bitmap = ImageFilters.applyShadingFilter(_Bitmap, getResources().getColor(R.color.Bisque));
                break;
            case 27:
                _Bitmap = ImageFilters.applyShadingFilter(_Bitmap, getResources().getColor(R.color.DarkSeaGreen));
                break;
            case 28:
                _Bitmap = ImageFilters.applyShadingFilter(_Bitmap, getResources().getColor(R.color.BurlyWood));
                break;
            case 29:
                _Bitmap = ImageFilters.applyShadingFilter(_Bitmap, getResources().getColor(R.color.DarkKhaki));
                break;
            case 30:
                _Bitmap = ImageFilters.fastblur(_Bitmap, 5);
                break;
            case 31:
                _Bitmap = ImageFilters.blurWithFilter(_Bitmap);
                break;
            case 32:
                _Bitmap = ImageFilters.changeToPixelate(_Bitmap);
                break;
            case 33:
                _Bitmap = ImageFilters.changeToRelief(_Bitmap);
                break;
            case 34:
                _Bitmap = ImageFilters.changeToSharpen(_Bitmap);
                break;
            case 35:
                _Bitmap = ImageFilters.applyMeanRemoval(_Bitmap);
                break;

            default:
                _Bitmap = null;
                break;
        }
        return _Bitmap;
    }

    @Override
    public void onResume() {
        // Ads are reloaded before the superclass call. After a share, the interstitial is shown
        // once and requestCode is reset, so later resumes do not repeat it.
        AdHelper.getInstance(this).onReload(AdHelper.ACTION_AD_ONLY);
        super.onResume();
        if(requestCode==3){
            AdHelper.getInstance(this).showInterstitalForActionName("onSaveShare");
            requestCode=0;
        }
    }

    @Override
    protected void onStop() {
        AdHelper.getInstance(this).onStop();
        super.onStop();
    }

    /**
     * Static entry point; it starts a new FilteringImage on the current Editor, which filters the
     * photo at _IdOfSelectedView.
     */
    public static void setFilterFromList(int position) {
        _Editor.new FilteringImage().execute(position);
    }

    /**
     * Shows a non-cancelable progress dialog, filters the selected photo's original bitmap
     * off the UI thread, then stores the result on that photo. _IdOfSelectedView is read in both
     * doInBackground and onPostExecute, so it must not change while the task runs.
     */
    class FilteringImage extends AsyncTask<Integer, Void, String> {
        /**
         * Written on the background thread and read on the UI thread in onPostExecute, then
         * cleared there.
         */
        Bitmap b;
        int idFilter = 0;
        Context context;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Built from the static context c, which holds the latest Editor.
            pDialog = new ProgressDialog(c);
            pDialog.setMessage("Processing...");
            pDialog.setCancelable(false);
            pDialog.setIndeterminate(true);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The flag and filter id are stored before the new bitmap, and all four calls target
            // the same photo index that doInBackground read.
            Editor._PhotosArray.get(_IdOfSelectedView).set_filter(true);
            Editor._PhotosArray.get(_IdOfSelectedView).set_FilterId(idFilter);
            Editor._PhotosArray.get(_IdOfSelectedView).setNewBitmapWithFilter(b);
            Editor._PhotosArray.get(_IdOfSelectedView).setBitmapFiltered(b);
            // The dialog is dismissed only if it is still showing, and the field is nulled so the
            // next task creates a fresh one.
            if (pDialog != null) {
                if (pDialog.isShowing())
                    pDialog.dismiss();
                pDialog = null;
            }
            b = null;
        }

        @Override
        protected String doInBackground(Integer... params) {
            idFilter = params[0];
            // Always starts from the photo's original bitmap, so switching filters never stacks
            // effects.
            b = primeniFilter(params[0], Editor._PhotosArray.get(_IdOfSelectedView).getBitmapOriginal());
            return null;
        }
    }

    /**
     * Clears the application's list first so repeated calls do not duplicate entries, then adds
     * the same PhotoImage references in order.
     */
    public static void savePhotosToList() {
        ((CollageApplication) _Editor.getApplicationContext())._PhotosArrayOld.clear();
        for(int i = 0; get_PhotosArray().size()>i; i++){
            ((CollageApplication) _Editor.getApplicationContext())._PhotosArrayOld.add(get_PhotosArray().get(i));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending scroll callback so the ad loop stops posting once the activity is
        // destroyed.
        if (animateLoopHandler != null)
            animateLoopHandler.removeCallbacks(animateCallback);
    }
}

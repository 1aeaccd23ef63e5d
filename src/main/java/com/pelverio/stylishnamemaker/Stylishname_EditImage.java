/*
 * Shows a template image with one or two text views laid over it, lets the user drag, resize and
 * recolor those texts and add movable text bubbles, then saves the whole composition as a JPEG.
 * onCreate loads an interstitial ad, uses the static singleWord flag to pick the details list and
 * the asset folders, and calls findViews, which reads resource arrays, builds asset paths and
 * wires the touch and click listeners. Each onResume calls addBirthdayCake, which loads the image
 * at the static position and places both texts from that template's stored coordinates, scaled to
 * the screen width. Toolbar clicks go through onClick, which opens the bubble, text-size and color
 * dialogs or renders the container and passes the bitmap to SaveImage. The dialogs share the
 * colorCode, tempColorCode, fontTypePosition and dialog fields, so each dialog's callbacks read
 * whatever the most recent dialog left there.
 */
package com.pelverio.stylishnamemaker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.pelverio.stylishnamemaker.adapter.Stylishname_AutoCompleteAdapter;
import com.pelverio.stylishnamemaker.adapter.Stylishname_FontStyleAdapter;
import com.pelverio.stylishnamemaker.colorpicker.Stylishname_ColorPickerDialog;
import com.pelverio.stylishnamemaker.model.Stylishname_PhotoDetails;
import com.pelverio.stylishnamemaker.view.Stylishname_BubbleTextView;
import com.pelverio.stylishnamemaker.view.Stylishname_DensityUtils;
import com.pelverio.stylishnamemaker.view.Stylishname_StickerView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

/**
 * Implements the button click interface so that one onClick, switching on view id, serves every
 * toolbar view registered with this activity as its listener.
 */
public class Stylishname_EditImage extends Activity implements Button.OnClickListener {

    private static final int PICK_CAMERA = 200;
    private static final int PICK_GALLERY = 201;
    /**
     * Written by SaveImage, first as a bare file name and then as the absolute path of the JPEG it
     * actually wrote.
     */
    public static String fname;
    /**
     * Holds the last result of flipImage; flipImage returns a mutable copy of it, not the stored
     * bitmap itself.
     */
    public static Bitmap originalBrightness;
    /**
     * Read in onCreate to pick the details list and asset folders, and in findViews to decide
     * whether the second text view can be dragged, so it must be set before this activity is
     * created.
     */
    public static boolean singleWord;
    /**
     * Index shared by the details list, birthdayCakes and fontList; findViews resets it to 0 in
     * every onCreate and SaveImage sets it to -1 once a save succeeds.
     */
    public static int position = 0;
    private static String capturePath;
    /**
     * Taken from the "imagePath" intent extra in onCreate and overwritten by each getPath call.
     */
    private static String imagePath;
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    /**
     * Requested once in onCreate; SaveImage shows it only if it has finished loading by then.
     */
    InterstitialAd mInterstitialAd;
    Intent frameIntent;
    Stylishname_ColorPickerDialog stylishnameColorPickerDialog;
    /**
     * Current text color. The new-bubble dialog resets it to black, its picker and the text-color
     * picker overwrite it, and the bubble edit dialog starts from it and commits into it.
     */
    int colorCode;
    /**
     * Pending color of the bubble edit dialog; it starts as colorCode and replaces colorCode only
     * when OK is pressed.
     */
    int tempColorCode;
    /**
     * Shared selection index: the font index in both tag dialogs, and the picked list index in the
     * text-size dialog. -1 means no font has been picked.
     */
    int fontTypePosition;
    /**
     * One field reused by every dialog; the OK and cancel callbacks dismiss whichever dialog was
     * stored here last.
     */
    Dialog dialog;
    float dX;
    float dY;
    Paint paint;
    private String fontFolder;
    private String thumbFolder;
    private String imageFolder;
    private DisplayMetrics defaultMetrics;
    private Button btn_set_text;
    private TextView txt_birthday_name, txt_happy_birthday, txt_header_title;
    private ImageView img_back, txt_save, img_cake, img_flip_horizontal,
            img_flip_vertical;
    private FrameLayout frame_sticker_container;
    private LinearLayout linear_cake, linear_text_size, linear_text_color,
            linear_tags, linear_text_edit;
    private ArrayList<Stylishname_PhotoDetails> stylishnamePhotoDetailses;
    /**
     * Bubble views in stacking order; addBubble appends, delete removes, and onTop moves a bubble
     * to the end.
     */
    private ArrayList<View> mViews;
    private Typeface robotoRegular = null, robotoMedium = null;
    private String[] happyBirthday;
    private String[] birthdayCakes;
    private String[] thumbs;
    private String[] stickerImages;
    /**
     * Asset paths with the font folder prefixed. addBirthdayCake indexes it with the same position
     * as birthdayCakes and the details list, so the three must line up entry for entry.
     */
    private String[] fontList;
    private int[] birthdayNameFontSize;
    private int[] happyBirthdayFontSize;
    private int[] centerText;
    private String[] colorList;
    private String[] colorListName;
    /**
     * Filled from resource arrays in findViews and not read anywhere else in this class.
     */
    private int[] x, y;
    private int[] xName, yName;
    private boolean isStickerView;
    private Matrix matrix = new Matrix();
    private Matrix savedMatrix = new Matrix();
    int progress = 100;
    private int mode = NONE;
    private PointF start = new PointF();
    private PointF mid = new PointF();
    private float oldDist = 1.0f;
    private float d = 0f;
    private float newRot = 0f;
    private float[] lastEvent = null;
    private Stylishname_StickerView mCurrentView;
    /**
     * The single bubble in edit mode; setCurrentEdit and onEdit switch it, and getBitmapFromView
     * clears its edit state before capturing.
     */
    private Stylishname_BubbleTextView mCurrentEditTextView;
    private boolean brightnessVisible;
    /**
     * Offset between the finger's raw position and the dragged view's margins, recorded on
     * ACTION_DOWN. Both text views' touch listeners share these two fields.
     */
    private int xDelta;
    private int yDelta;
    private int originalMargin = 83;

    /**
     * The order matters: the folder strings must be set before findViews, because findViews lists
     * assets from those folders.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stylishname_activity_edit_image);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.cruise_interstitial));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        defaultMetrics = new DisplayMetrics();
        // Both branches return the whole template list; which one is used decides how position is
        // interpreted for the life of this screen.
        stylishnamePhotoDetailses = singleWord ? Stylishname_PhotoDetails.getSingleWordDetails(this) : Stylishname_PhotoDetails.getDoubleWordDetails(this);
        fontFolder = singleWord ? "singlewordfonts" : "doublewordfonts";
        thumbFolder = singleWord ? "singlewordthumbs" : "doublewordthumbs";
        imageFolder = singleWord ? "singleword" : "doubleword";

        // Null when the intent has no such extra; nothing in onCreate reads it afterwards.
        imagePath = getIntent().getStringExtra("imagePath");

        // On API 17 and above, getRealMetrics measures the full display including system bars,
        // except at density 1.5, where getMetrics is used just as on older APIs. The result lands
        // only in defaultMetrics, which is logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && getResources().getDisplayMetrics().density != 1.5) {
            getWindowManager().getDefaultDisplay().getRealMetrics(defaultMetrics);
        } else
            getWindowManager().getDefaultDisplay().getMetrics(
                    defaultMetrics);

        // Logged only; the result changes nothing else.
        Log.d("SoftNavigation", "" + hasSoftNavigation(this));

        // Runs after setContentView, so every findViewById inside it can find its view.
        findViews();
    }

    /**
     * Placement is redone on every resume, not only the first, so the image and both texts always
     * follow the current value of position.
     */
    @Override
    protected void onResume() {
        super.onResume();
        addBirthdayCake();
    }

    /**
     * Copies the shared names into the template at position, loads its image from assets and
     * places both text views in two passes. A synchronous pass estimates margins from a 9:16 area
     * below the header, and a posted pass after loading computes them from the container's real
     * position.
     */
    private void addBirthdayCake() {
        final Stylishname_PhotoDetails stylishnamePhotoDetails = stylishnamePhotoDetailses.get(position);
        // The static Name1 and Name2 values overwrite the template's name strings, so the text
        // comes from there and not from the template data.
        stylishnamePhotoDetails.setName(Stylishname_DensityUtils.Name1);
        stylishnamePhotoDetails.setHappyBirthday(Stylishname_DensityUtils.Name2);
        // 114 dp converted to pixels, for example 342 px at density 3. With heightPixels 1920 that
        // gives height 1578 and width 0.5625 × 1578 = 887.
        int topheight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 114, getResources().getDisplayMetrics());
        int height = getResources().getDisplayMetrics().heightPixels - topheight;
        int width = (int) (0.5625 * height);
        // Makes the container a square whose side is the screen width. The posted pass below
        // relies on this when it scales both axes by widthPixels.
        frame_sticker_container.getLayoutParams().height = getResources().getDisplayMetrics().widthPixels;
        frame_sticker_container.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels;

        Log.d("Density Height", "" + defaultMetrics.heightPixels);
        Log.d("Height", "" + height);
        Log.d("Topheight", "" + topheight);
        Log.d("Width", "" + width);

        // The load is asynchronous, so the code after this call runs first and the listener below
        // repositions the texts later. On failure or cancellation the synchronous placement stays.
        ImageLoader.getInstance().loadImage("assets://" + birthdayCakes[position], new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view,
                                        FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The loaded bitmap is shown before the texts are moved, so the image appears
                // first.
                img_cake.setImageBitmap(loadedImage);

                try {
                    // Pauses the calling thread for 200 ms. post then queues the placement behind
                    // the container's pending layout, so getLeft and getTop return laid-out
                    // values.
                    Thread.sleep(200);
                    frame_sticker_container.post(new Runnable() {
                        @Override
                        public void run() {

                            // Template colors are strings passed to Color.parseColor, so each must
                            // be in a form it accepts, such as #RRGGBB.
                            String textStyleColor = stylishnamePhotoDetails.getColor2();
                            int imgLeft = frame_sticker_container.getLeft();
                            Log.d("imgLeft X2", "" + imgLeft);
                            int imgTop = frame_sticker_container.getTop();
                            Log.d("imgTop X2", "" + imgTop);
                            int txtLeft = stylishnamePhotoDetails.getX2();
                            int txtTop = stylishnamePhotoDetails.getY2();
                            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                            // Template coordinates are on a 720-unit scale. Example: widthPixels
                            // 1080 and x2 = 100 give 1080 × 100 / 720 = 150, added to the
                            // container's left edge.
                            layoutParams.leftMargin = imgLeft + (getResources().getDisplayMetrics().widthPixels * txtLeft / 720);
                            Log.d("X2 Position", "" + (imgLeft + (getResources().getDisplayMetrics().widthPixels * txtLeft / 720)));
                            Log.d("Name X2", "" + stylishnamePhotoDetails.getName());
                            // The top margin also scales by the width, because the container is
                            // square with the screen width as its side.
                            layoutParams.topMargin = imgTop + (getResources().getDisplayMetrics().widthPixels * txtTop / 720);
                            txt_birthday_name.setGravity(stylishnamePhotoDetails.isCenterName() ? Gravity.CENTER : Gravity.LEFT);
                            txt_birthday_name.setTextColor(Color.parseColor(textStyleColor));
                            txt_birthday_name.setText(stylishnamePhotoDetails.getName());
                            Log.d("Name Text", txt_birthday_name.getText().toString());
                            // A new Typeface is built from the asset on every call; the same font
                            // file is used for both texts.
                            txt_birthday_name.setTypeface(Typeface.createFromAsset(getAssets(),
                                    fontList[position]));
                            // Sizes from the template are applied in dip here, while the text-size
                            // dialog applies sp.
                            txt_birthday_name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, stylishnamePhotoDetails.getSize2());

                            // setLayoutParams requests a new layout, so the new margins take
                            // effect on the next pass.
                            txt_birthday_name.setLayoutParams(layoutParams);


                            // Same scaling for the first text, using the template's x1 and y1.
                            // Example: width 1080 and y1 = 360 give 540 plus the container's top.
                            int txtLeft1 = stylishnamePhotoDetails.getX1();
                            int txtTop1 = stylishnamePhotoDetails.getY1();
                            textStyleColor = stylishnamePhotoDetails.getColor1();
                            txt_happy_birthday.setTextColor(Color.parseColor(textStyleColor));
                            txt_happy_birthday.setTypeface(Typeface.createFromAsset(getAssets(),
                                    fontList[position]));
                            txt_happy_birthday.setGravity(stylishnamePhotoDetails.isCenter() ? Gravity.CENTER : Gravity.LEFT);
                            txt_happy_birthday.setText(stylishnamePhotoDetails.getHappyBirthday());
                            txt_happy_birthday.setTextSize(TypedValue.COMPLEX_UNIT_DIP, stylishnamePhotoDetails.getSize1());
                            FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                            layoutParams1.leftMargin = imgLeft + (getResources().getDisplayMetrics().widthPixels * txtLeft1 / 720);
                            layoutParams1.topMargin = imgTop + (getResources().getDisplayMetrics().widthPixels * txtTop1 / 720);
                            Log.d("X1 Position", "" + (imgLeft + (getResources().getDisplayMetrics().widthPixels * txtLeft1 / 720)));
                            Log.d("X1 Position", "" + txtLeft1);
                            Log.d("Name X1", "" + stylishnamePhotoDetails.getName());

                            txt_happy_birthday.setLayoutParams(layoutParams1);
                        }
                    });

                } catch (InterruptedException e) {
                    // If the sleep is interrupted, nothing is posted and the texts keep the values
                    // set synchronously below.
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });

        ((FrameLayout.LayoutParams) txt_happy_birthday.getLayoutParams()).leftMargin = stylishnamePhotoDetails.getX1() * width / 720;
        ((FrameLayout.LayoutParams) txt_happy_birthday.getLayoutParams()).topMargin = stylishnamePhotoDetails.getY1() * height / 1280;
        // This pass runs immediately, before the image has loaded. The margins set just above use
        // the 9:16 estimate, for example x1 = 100 with width 887 gives 123, and the posted pass
        // later replaces them.
        txt_birthday_name.setGravity(stylishnamePhotoDetails.isCenterName() ? Gravity.CENTER : Gravity.LEFT);
        txt_birthday_name.setTextColor(Color.parseColor(stylishnamePhotoDetails.getColor2()));
        txt_birthday_name.setText(stylishnamePhotoDetails.getName());
        Log.d("Name Text", txt_birthday_name.getText().toString());
        txt_birthday_name.setTypeface(Typeface.createFromAsset(getAssets(),
                fontList[position]));
        txt_birthday_name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, stylishnamePhotoDetails.getSize2());

        // These are log output only. The Y2 figure divides by 720 and the y2 figure by 1280, so
        // the two differ.
        Log.d("Density X2", String.valueOf(stylishnamePhotoDetails.getX2() * width / 720));
        Log.d("Density Y2", String.valueOf(stylishnamePhotoDetails.getY2() * height / 720));

        Log.d("Calculated x2", String.valueOf(stylishnamePhotoDetails.getX2() * width / 720));
        Log.d("Calculated y2", String.valueOf(stylishnamePhotoDetails.getY2() * height / 1280));
    }

    /**
     * Reads resource arrays, builds asset path lists and finds every view, so it must run once
     * before addBirthdayCake or onClick touch any of them.
     */
    private void findViews() {

        // Hides the save button while the soft keyboard is shown and brings it back when the
        // keyboard closes.
        Stylishname_KeyboardUtils.addKeyboardToggleListener(this,
                new Stylishname_KeyboardUtils.SoftKeyboardToggleListener() {

                    public void onToggleSoftKeyboard(boolean isVisible) {
                        if (isVisible) {
                            txt_save.setVisibility(View.GONE);
                        } else {
                            txt_save.setVisibility(View.VISIBLE);
                        }
                    }
                });
        // Resets to the first template on every creation, whatever value the static field held
        // before.
        position = 0;
        centerText = getResources().getIntArray(R.array.centerGravity);
        happyBirthday = getResources().getStringArray(R.array.happyBirthdayArray);
        birthdayNameFontSize = getResources().getIntArray(R.array.birthdayNameFontSize);
        happyBirthdayFontSize = getResources().getIntArray(R.array.happyBirthdayFontSize);
        colorList = getResources().getStringArray(R.array.colorList);
        colorListName = getResources().getStringArray(R.array.colorListName);
        x = getResources().getIntArray(R.array.dimensX);
        y = getResources().getIntArray(R.array.dimensY);
        xName = getResources().getIntArray(R.array.dimensXmodified);
        yName = getResources().getIntArray(R.array.dimensYmodified);

        try {
            fontList = getAssets().list(fontFolder);

            for (int i = 0; i < fontList.length; i++) {
                fontList[i] = fontFolder + "/" + fontList[i];
            }

            stickerImages = getAssets().list("sticker");

            for (int i = 0; i < stickerImages.length; i++) {
                stickerImages[i] = "sticker/" + stickerImages[i];
            }

            birthdayCakes = getAssets().list(imageFolder);

            for (int i = 0; i < birthdayCakes.length; i++) {
                birthdayCakes[i] = imageFolder + "/" + birthdayCakes[i];
            }

            thumbs = getAssets().list(thumbFolder);

            for (int i = 0; i < thumbs.length; i++) {
                thumbs[i] = thumbFolder + "/" + thumbs[i];
                Log.d(thumbFolder, thumbs[i]);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        linear_text_color = (LinearLayout) findViewById(R.id.linear_text_color);
        linear_text_color.setOnClickListener(this);

        // Loaded once here and reused as the header, label and button faces in every dialog.
        robotoRegular = Typeface.createFromAsset(getAssets(), "RobotoRegular.ttf");
        robotoMedium = Typeface.createFromAsset(getAssets(), "RobotoMedium.ttf");
        // Defaults before any dialog opens: black text and no font picked.
        colorCode = Color.BLACK;
        fontTypePosition = -1;
        paint = new Paint();
        paint.setColor(Color.GREEN);
        mViews = new ArrayList<>();
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        txt_header_title = (TextView) findViewById(R.id.txt_header_title);
        txt_header_title.setTypeface(robotoRegular);
        txt_save = (ImageView) findViewById(R.id.txt_save);
        txt_save.setOnClickListener(this);
        frame_sticker_container = (FrameLayout) findViewById(R.id.frame_sticker_container);
        linear_text_size = (LinearLayout) findViewById(R.id.linear_text_size);
        linear_text_size.setOnClickListener(this);
        linear_tags = (LinearLayout) findViewById(R.id.linear_tags);
        linear_tags.setOnClickListener(this);
        linear_cake = (LinearLayout) findViewById(R.id.linear_cake);
        linear_cake.setOnClickListener(this);
        linear_text_edit = (LinearLayout) findViewById(R.id.linear_text_edit);
        linear_text_edit.setOnClickListener(this);
        img_cake = (ImageView) findViewById(R.id.img_cake);

        txt_birthday_name = (TextView) findViewById(R.id.txt_birthday_name);
        txt_birthday_name.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                Log.d("txt_birthday_name", "Yes");
            }
        });
        // Drag by margins: at DOWN it stores the finger's offset from the current margins, and on
        // MOVE it sets the margins so that offset stays fixed. Example: raw X 500 with leftMargin
        // 200 gives xDelta 300; moving to 560 sets leftMargin to 260.
        txt_birthday_name.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                final int X = (int) event.getRawX();
                final int Y = (int) event.getRawY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                        xDelta = X - lParams.leftMargin;
                        yDelta = Y - lParams.topMargin;

                        break;

                    case MotionEvent.ACTION_UP:
                        txt_birthday_name.performClick();
                        break;

                    case MotionEvent.ACTION_MOVE:

                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view
                                .getLayoutParams();

                        layoutParams.leftMargin = X - xDelta;
                        layoutParams.topMargin = Y - yDelta;
                        // Right and bottom margins are zeroed so that only the left and top
                        // margins position the view.
                        layoutParams.rightMargin = 0;
                        layoutParams.bottomMargin = 0;
                        view.setLayoutParams(layoutParams);


                        Log.d(" xx2 ", "" + layoutParams.leftMargin);

                        Log.d(" yy2 ", "" + layoutParams.topMargin);
                        break;
                }
                frame_sticker_container.invalidate();
                // Returning false lets the view's own touch handling run as well. Because the
                // click listener makes the view clickable, that handling consumes DOWN, so MOVE
                // and UP keep arriving here.
                return false;
            }
        });

        txt_happy_birthday = (TextView) findViewById(R.id.txt_happy_birthday);

        // In single-word mode the second text gets no listeners, so it cannot be dragged.
        if (!singleWord) {
            txt_happy_birthday.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                }
            });
            txt_happy_birthday.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    final int X = (int) event.getRawX();
                    final int Y = (int) event.getRawY();
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                            xDelta = X - lParams.leftMargin;
                            yDelta = Y - lParams.topMargin;
                            break;

                        case MotionEvent.ACTION_UP:
                            txt_happy_birthday.performClick();
                            break;

                        case MotionEvent.ACTION_MOVE:

                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();

                            layoutParams.leftMargin = X - xDelta;
                            layoutParams.topMargin = Y - yDelta;
                            layoutParams.rightMargin = 0;
                            layoutParams.bottomMargin = 0;
                            Log.d(" xxx1 ", "" + layoutParams.leftMargin);


                            Log.d(" yyy1 ", "" + layoutParams.topMargin);
                            view.setLayoutParams(layoutParams);
                            break;
                    }
                    frame_sticker_container.invalidate();
                    return false;
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Dispatches on view id; each case is one toolbar action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            // Invalidates first so that the pending drag positions are drawn, then renders the
            // container and saves it.
            case R.id.txt_save:
                frame_sticker_container.invalidate();
                getBitmapFromView(frame_sticker_container);
                break;
            // Opens the template picker and passes it the thumbnail paths.
            case R.id.linear_cake:
                isStickerView = false;
                frameIntent = new Intent(this, Stylishname_PhotoActivity.class);
                frameIntent.putExtra("array", thumbs);
                startActivity(frameIntent);
                break;
            // Builds the new-bubble dialog; the color resets to black each time it opens.
            case R.id.linear_tags:
                colorCode = Color.BLACK;

                dialog = new Dialog(this,
                        android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.stylishname_tags_layout);
                // The dialog is 6/7 of the screen width, for example 925 px on a 1080 px screen.
                dialog.getWindow().setLayout(getResources().getDisplayMetrics().widthPixels * 6 / 7, LinearLayout.LayoutParams.WRAP_CONTENT);

                TextView txt_add_snap_tag = (TextView) dialog.findViewById(R.id.txt_add_snap_tag);
                txt_add_snap_tag.setTypeface(robotoMedium);

                TextView txt_font_type = (TextView) dialog.findViewById(R.id.txt_font_type);
                txt_font_type.setTypeface(robotoRegular);

                TextView txt_font_color = (TextView) dialog.findViewById(R.id.txt_font_color);
                txt_font_color.setTypeface(robotoRegular);

                TextView btn_ok = (TextView) dialog.findViewById(R.id.btn_ok);
                btn_ok.setTypeface(robotoMedium);

                TextView btn_cancel = (TextView) dialog.findViewById(R.id.btn_cancel);
                btn_cancel.setTypeface(robotoMedium);

                final EditText edt_tag = (EditText) dialog.findViewById(R.id.edt_tag);
                edt_tag.setTypeface(robotoRegular);

                final Button btn_change_text_color = (Button) dialog.findViewById(R.id.btn_change_text_color);

                final Spinner spinner_change_font_style = (Spinner) dialog.findViewById(R.id.spinner_change_font_style);
                // Font names from resources map to asset files named after them with ".ttf",
                // except "Hero", which uses ".otf".
                final String[] fonts = getResources().getStringArray(R.array.fontList);
                Stylishname_FontStyleAdapter fontStyleAdapter = new Stylishname_FontStyleAdapter(fonts, Stylishname_EditImage.this);
                spinner_change_font_style.setAdapter(fontStyleAdapter);

                ImageView img_show_fonts = (ImageView) dialog.findViewById(R.id.img_show_fonts);
                img_show_fonts.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        spinner_change_font_style.performClick();
                    }
                });
                // fontTypePosition follows every selection, including the spinner's first
                // automatic one. The count guard only keeps that first call from changing the
                // preview font.
                spinner_change_font_style.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
                    int count = 0;

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        fontTypePosition = position;
                        if (count >= 1) {
                            Typeface font;
                            if (fonts[position].equals("Hero"))
                                font = Typeface.createFromAsset(getAssets(), fonts[position] + ".otf");
                            else
                                font = Typeface.createFromAsset(getAssets(), fonts[position] + ".ttf");
                            edt_tag.setTypeface(font);
                        }
                        count++;
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });


                btn_change_text_color.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The picker always opens at blue. A pick stores the color in colorCode,
                        // colors the preview text, tints the button and closes the picker.
                        stylishnameColorPickerDialog = new Stylishname_ColorPickerDialog(Stylishname_EditImage.this, Color.BLUE, new Stylishname_ColorPickerDialog.OnColorSelectedListener() {
                            @Override
                            public void onColorSelected(int color) {

                                colorCode = color;
                                edt_tag.setTextColor(colorCode);
                                Drawable roundDrawable = getResources().getDrawable(R.drawable.btn_font_color_shape);
                                roundDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                                // setBackground exists only from API 16, so older versions take
                                // the older setBackgroundDrawable.
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                    btn_change_text_color.setBackgroundDrawable(roundDrawable);
                                } else {
                                    btn_change_text_color.setBackground(roundDrawable);
                                }
                                stylishnameColorPickerDialog.dismiss();

                            }

                            @Override
                            public void onColorNotSelected() {

                            }
                        }, 5);
                        stylishnameColorPickerDialog.show();
                    }
                });

                // An empty tag keeps the dialog open and shows a toast. A non-empty one closes it
                // and adds a bubble with the font selected in the spinner.
                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (edt_tag.getText().toString() != null && edt_tag.getText().toString().length() > 0) {
                            dialog.dismiss();

                            Typeface font = null;

                            if (fonts[fontTypePosition].equals("Hero"))
                                font = Typeface.createFromAsset(getAssets(), fonts[fontTypePosition] + ".otf");
                            else
                                font = Typeface.createFromAsset(getAssets(), fonts[fontTypePosition] + ".ttf");

                            // The bubble gets the dialog's text, colorCode and the chosen
                            // typeface, and becomes the one in edit mode.
                            addBubble(edt_tag.getText().toString(), colorCode, font);
                        } else {
                            Toast.makeText(getApplicationContext(), "Tag can not be empty", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            // Text-size dialog, anchored at the bottom of the screen.
            case R.id.linear_text_size:

                dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                Window window = dialog.getWindow();
                window.setGravity(Gravity.BOTTOM);
                // Raises the dialog by 100 dp from the bottom, for example 200 px at density 2.
                window.getAttributes().y = (int) (100 * getResources().getDisplayMetrics().density);
                dialog.setContentView(R.layout.stylishname_text_size_layout);
                dialog.getWindow().setLayout(getResources().getDisplayMetrics().widthPixels * 6 / 7, LinearLayout.LayoutParams.WRAP_CONTENT);
                final AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) dialog.findViewById(R.id.auto_change_font_size);
                // The shared index is reused here for the picked size entry, which replaces
                // whatever font index an earlier dialog left.
                fontTypePosition = 0;

                Log.d("position", "" + position);
                // Pre-filled with the current template's second size so the user edits from the
                // value shown.
                autoCompleteTextView.setText(stylishnamePhotoDetailses.get(position).getSize2() + "");

                final String[] fontSizes = getResources().getStringArray(R.array.fontSize);

                ImageView img_show_size = (ImageView) dialog.findViewById(R.id.img_show_size);

                Stylishname_AutoCompleteAdapter autoCompleteAdapter = new Stylishname_AutoCompleteAdapter(
                        this, R.layout.stylishname_autocompletetext_item, R.id.txt_item, Arrays.asList(fontSizes));
                autoCompleteTextView.setAdapter(autoCompleteAdapter);

                img_show_size.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        autoCompleteTextView.showDropDown();
                    }
                });

                autoCompleteTextView.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        fontTypePosition = position;
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

                TextView btn_ok1 = (TextView) dialog.findViewById(R.id.btn_ok);
                btn_ok1.setTypeface(robotoMedium);
                btn_ok1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (autoCompleteTextView.getText().toString() != null && autoCompleteTextView.getText().toString().length() > 0) {
                            // The typed value is parsed as a float and applied in sp to both text
                            // views, so both always end up the same size.
                            txt_birthday_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, Float.parseFloat(autoCompleteTextView.getText().toString()));
                            txt_happy_birthday.setTextSize(TypedValue.COMPLEX_UNIT_SP, Float.parseFloat(autoCompleteTextView.getText().toString()));
                            dialog.dismiss();
                        } else {
                            Toast.makeText(getApplicationContext(), "Textsize can not be empty", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                TextView btn_cancel1 = (TextView) dialog.findViewById(R.id.btn_cancel);
                btn_cancel1.setTypeface(robotoMedium);
                btn_cancel1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            // The picker opens at the current template's second color. A pick applies it to both
            // texts and stores it in colorCode, which the next bubble edit dialog starts from.
            case R.id.linear_text_color:
                stylishnameColorPickerDialog = new Stylishname_ColorPickerDialog(Stylishname_EditImage.this, Color.parseColor(stylishnamePhotoDetailses.get(position).getColor2()), new Stylishname_ColorPickerDialog.OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int color) {

                        colorCode = color;
                        txt_birthday_name.setTextColor(color);
                        txt_happy_birthday.setTextColor(color);
                        stylishnameColorPickerDialog.dismiss();

                    }

                    @Override
                    public void onColorNotSelected() {

                    }
                }, 5);
                stylishnameColorPickerDialog.show();
                break;
            // Closes this screen without saving, the same as the back button.
            case R.id.linear_text_edit:
                finish();
                break;
        }
    }

    // Change contrast and brightness of bitmap

    public Bitmap changeBitmapContrastBrightness(Bitmap bmp, float contrast,
                                                 float brightness) {
        // The matrix scales R, G and B by contrast and adds brightness to each, leaving alpha as
        // it is. Example: contrast 1.2 and brightness 10 turn a channel of 100 into 130; results
        // are clamped to 0–255.
        ColorMatrix cm = new ColorMatrix(new float[]{contrast, 0, 0, 0,
                brightness, 0, contrast, 0, 0, brightness, 0, 0, contrast, 0,
                brightness, 0, 0, 0, 1, 0,});

        // RGB_565 has no alpha channel, so any transparency in the source is lost in the result.
        Bitmap ret = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(),
                Bitmap.Config.RGB_565);

        Canvas canvas = new Canvas(ret);

        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        canvas.drawBitmap(bmp, 0, 0, paint);

        return ret;
    }

    /**
     * Takes both the current sticker and the current bubble out of edit mode before drawing, so
     * the capture shows them as they appear outside editing.
     */
    public void getBitmapFromView(View view) {
        if (mCurrentView != null)
            mCurrentView.setInEdit(false);

        if (mCurrentEditTextView != null)
            mCurrentEditTextView.setInEdit(false);

        //Define a bitmap with the same size as the view
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        //Bind a canvas to it
        Canvas canvas = new Canvas(returnedBitmap);
        //Get the view's background
        Drawable bgDrawable = view.getBackground();
        // The background is drawn first so that the view's own drawing lies on top of it; without
        // a background the bitmap starts white.
        if (bgDrawable != null)
            //has background drawable, then draw it on the canvas
            bgDrawable.draw(canvas);
        else
            //does not have background drawable, then draw white background on the canvas
            canvas.drawColor(Color.WHITE);
        // draw the view on the canvas
        view.draw(canvas);
        // Hands the rendered bitmap to SaveImage, which also moves on to the share screen.
        SaveImage(returnedBitmap);
    }

    /**
     * Writes the bitmap as a JPEG to a folder named after the app in external storage, then opens
     * the share screen. On any exception it shows a toast instead.
     */
    private void SaveImage(Bitmap finalBitmap) {
        // The folder sits at the root of external storage, so writing there needs storage access
        // on the device.
        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/" + getResources().getString(R.string.app_name));
        myDir.mkdirs();
        Random generator = new Random();
        int n = 10000;
        // Names start from a random Image-0 to Image-9999. A number already in use counts up to the
        // next free one, so an earlier image is never replaced.
        n = generator.nextInt(n);
        fname = "Image-" + n + ".jpg";
        File file = new File(myDir, fname);
        while (file.exists()) file = new File(myDir, "Image-" + (++n) + ".jpg");
        // Kept as the absolute path so the share screen can locate the file.
        fname = file.getAbsolutePath();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // JPEG at quality 90; JPEG keeps no alpha, so transparent areas do not survive.
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
            // Marks the template index as used once the file is written.
            position = -1;
            Intent i = new Intent(this, Stylishname_FrameShareActivity.class);
            i.putExtra("main", "true");

            startActivity(i);

            // The ad appears only if its load finished before the save, and it is shown after the
            // share screen has been started.
            if (mInterstitialAd.isLoaded())
                mInterstitialAd.show();

        } catch (Exception e) {
            // Any failure in writing or in starting the next screen ends here with a toast. The
            // finally block closes the stream again, which covers the case where compress or flush
            // threw before the close in the try.
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Image could not be saved", Toast.LENGTH_SHORT).show();
        } finally {
            if (out != null) try { out.close(); } catch (IOException ignored) { }
        }

    }

    /**
     * Resolves a content URI to a file path through the media DATA column, falling back to the
     * URI's own path when the query returns no cursor. A null URI returns null; every non-null
     * result is also stored in imagePath.
     */
    public String getPath(Uri uri) {
        String path = null;
        if (uri != null) {
            // The projection contains the columns we want to return in our query.
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(uri, projection, null,
                    null, null);
            if (cursor != null) {
                int column_index = cursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                imagePath = cursor.getString(column_index);
                path = imagePath;
                cursor.close();

            } else {
                path = uri.getPath();
                imagePath = path;
            }
        }
        return path;
    }


    /**
     * Measures the text, creates a transparent bitmap large enough for it, configures a new bubble
     * with the text, color and typeface, wires its callbacks, adds it to the container and to
     * mViews, and makes it the bubble in edit mode.
     */
    private void addBubble(String str, int textColor, Typeface typeface) {

        final Stylishname_BubbleTextView stylishnameBubbleTextView = new Stylishname_BubbleTextView(this,
                Color.WHITE, 0L);
        Bitmap image = null;
        // A throwaway TextView is used only for its default Paint, so the bounds come from the
        // default text size, not from the typeface chosen.
        TextView txt = new TextView(this);
        txt.setText(str);
        String text = txt.getText().toString();
        int w;
        int h;
        Rect bounds = new Rect();
        Paint textPaint = txt.getPaint();
        textPaint.getTextBounds(text, 0, text.length(), bounds);

        h = bounds.height();
        w = bounds.width();

        // Bitmap width grows with the measured text width
        if (w < 50) {
            // Narrow text gets a fixed 300 px wide bitmap. Example: h = 30 gives 300 × 100.
            image = Bitmap.createBitmap(300, h + 70, Bitmap.Config.ARGB_8888);
        } else if (w >= 50) {
            // Example: w = 120 and h = 30 give a 570 × 100 bitmap.
            image = Bitmap.createBitmap(w + 450, h + 70, Bitmap.Config.ARGB_8888);

        } else if (w >= 100) {
            image = Bitmap.createBitmap(w + 400, h + 70, Bitmap.Config.ARGB_8888);

        } else if (w >= 150) {
            image = Bitmap.createBitmap(w + 500, h + 70, Bitmap.Config.ARGB_8888);

        } else if (w >= 200) {
            image = Bitmap.createBitmap(w + 600, h + 70, Bitmap.Config.ARGB_8888);

        } else if (w >= 250) {
            image = Bitmap.createBitmap(w + 700, h + 70, Bitmap.Config.ARGB_8888);

        } else if (w >= 300) {
            image = Bitmap.createBitmap(w + 750, h + 70, Bitmap.Config.ARGB_8888);

        }

        stylishnameBubbleTextView.setTextTypeface(typeface);
        stylishnameBubbleTextView.setTextColor(textColor);
        stylishnameBubbleTextView.setText(str);

        // Cleared to transparent so that only what the bubble draws is visible over the image.
        image.eraseColor(Color.TRANSPARENT);
        stylishnameBubbleTextView.setImageBitmap(image);

        stylishnameBubbleTextView
                .setOperationListener(new Stylishname_BubbleTextView.OperationListener() {
                    @Override
                    public void onDeleteClick() {
                        // Removes the bubble from both the list and the container, so neither
                        // keeps a reference to it.
                        mViews.remove(stylishnameBubbleTextView);
                        frame_sticker_container.removeView(stylishnameBubbleTextView);
                    }

                    @Override
                    public void onEdit(
                            Stylishname_BubbleTextView stylishnameBubbleTextView) {
                        // Moves edit mode to the tapped bubble, taking it off the sticker and off
                        // the previous bubble first.
                        if (mCurrentView != null) {
                            mCurrentView.setInEdit(false);
                        }
                        mCurrentEditTextView.setInEdit(false);
                        mCurrentEditTextView = stylishnameBubbleTextView;
                        mCurrentEditTextView.setInEdit(true);
                    }

                    @Override
                    public void onClick(final Stylishname_BubbleTextView stylishnameBubbleTextView) {
                        // Edit dialog for an existing bubble, pre-filled with its text and the
                        // shared colorCode. Color and font take effect only when OK is pressed.
                        dialog = new Dialog(Stylishname_EditImage.this,
                                android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.stylishname_tags_layout);
                        dialog.getWindow().setLayout(getResources().getDisplayMetrics().widthPixels * 6 / 7, LinearLayout.LayoutParams.WRAP_CONTENT);

                        TextView txt_add_snap_tag = (TextView) dialog.findViewById(R.id.txt_add_snap_tag);
                        txt_add_snap_tag.setTypeface(robotoMedium);

                        TextView txt_font_type = (TextView) dialog.findViewById(R.id.txt_font_type);
                        txt_font_type.setTypeface(robotoRegular);

                        TextView txt_font_color = (TextView) dialog.findViewById(R.id.txt_font_color);
                        txt_font_color.setTypeface(robotoRegular);

                        TextView btn_ok = (TextView) dialog.findViewById(R.id.btn_ok);
                        btn_ok.setTypeface(robotoMedium);

                        TextView btn_cancel = (TextView) dialog.findViewById(R.id.btn_cancel);
                        btn_cancel.setTypeface(robotoMedium);

                        final EditText edt_tag = (EditText) dialog.findViewById(R.id.edt_tag);
                        edt_tag.setTypeface(robotoRegular);
                        edt_tag.setText(stylishnameBubbleTextView.getmStr());
                        edt_tag.setTextColor(colorCode);
                        final Button btn_change_text_color = (Button) dialog.findViewById(R.id.btn_change_text_color);

                        final Spinner spinner_change_font_style = (Spinner) dialog.findViewById(R.id.spinner_change_font_style);
                        final String[] fonts = getResources().getStringArray(R.array.fontList);
                        Stylishname_FontStyleAdapter fontStyleAdapter = new Stylishname_FontStyleAdapter(fonts, Stylishname_EditImage.this);
                        spinner_change_font_style.setAdapter(fontStyleAdapter);

                        ImageView img_show_fonts = (ImageView) dialog.findViewById(R.id.img_show_fonts);

                        Drawable roundDrawable = getResources().getDrawable(R.drawable.btn_font_color_shape);
                        roundDrawable.setColorFilter(colorCode, PorterDuff.Mode.SRC_ATOP);
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            btn_change_text_color.setBackgroundDrawable(roundDrawable);
                        } else {
                            btn_change_text_color.setBackground(roundDrawable);
                        }

                        img_show_fonts.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(final View view) {
                                spinner_change_font_style.performClick();
                            }
                        });
                        // -1 until the user picks a font, so OK keeps the bubble's own font.
                        fontTypePosition = -1;
                        spinner_change_font_style.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
                            int count = 0;

                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                if (count >= 1) {
                                    fontTypePosition = position;
                                    Typeface font;
                                    if (fonts[position].equals("Hero"))
                                        font = Typeface.createFromAsset(getAssets(), fonts[position] + ".otf");
                                    else
                                        font = Typeface.createFromAsset(getAssets(), fonts[position] + ".ttf");
                                    edt_tag.setTypeface(font);
                                }
                                count++;
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                        // The pending color starts from colorCode. The picker changes only the
                        // pending copy, so cancelling leaves colorCode and the bubble unchanged.
                        tempColorCode = colorCode;
                        btn_change_text_color.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                stylishnameColorPickerDialog = new Stylishname_ColorPickerDialog(Stylishname_EditImage.this, Color.BLUE, new Stylishname_ColorPickerDialog.OnColorSelectedListener() {
                                    @Override
                                    public void onColorSelected(int color) {

                                        tempColorCode = color;
                                        edt_tag.setTextColor(tempColorCode);
                                        Drawable roundDrawable = getResources().getDrawable(R.drawable.btn_font_color_shape);
                                        roundDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                            btn_change_text_color.setBackgroundDrawable(roundDrawable);
                                        } else {
                                            btn_change_text_color.setBackground(roundDrawable);
                                        }

                                    }

                                    @Override
                                    public void onColorNotSelected() {

                                    }
                                }, 5);
                                stylishnameColorPickerDialog.show();
                            }
                        });

                        btn_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (edt_tag.getText().toString() != null && edt_tag.getText().toString().length() > 0) {

                                    // Commits the pending color before it is applied, so the next
                                    // dialog starts from it.
                                    if (tempColorCode != colorCode)
                                        colorCode = tempColorCode;

                                    stylishnameBubbleTextView.setTextColor(colorCode);
                                    stylishnameBubbleTextView.setText(edt_tag.getText().toString());

                                    Typeface font = null;

                                    // fontTypePosition is set only by a pick after the spinner's
                                    // initial selection; without one the font stays.
                                    if (fontTypePosition >= 0) {
                                        if (fonts[fontTypePosition].equals("Hero"))
                                            font = Typeface.createFromAsset(getAssets(), fonts[fontTypePosition] + ".otf");
                                        else
                                            font = Typeface.createFromAsset(getAssets(), fonts[fontTypePosition] + ".ttf");

                                        stylishnameBubbleTextView.setTextTypeface(font);
                                    }
                                    dialog.dismiss();
                                } else {
                                    Toast.makeText(getApplicationContext(), "Tag can not be empty", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                        btn_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }

                    @Override
                    public void onTop(
                            Stylishname_BubbleTextView stylishnameBubbleTextView) {
                        // Moves the bubble to the end of mViews, which is the top of the list
                        // order; a bubble already last is left where it is. The container's child
                        // order is not changed here.
                        int position = mViews.indexOf(stylishnameBubbleTextView);
                        if (position == mViews.size() - 1) {
                            return;
                        }
                        Stylishname_BubbleTextView stylishnameBubbleTextView2 = (Stylishname_BubbleTextView) mViews
                                .remove(position);
                        mViews.add(mViews.size(), stylishnameBubbleTextView2);
                    }
                });


        // Fills the container, so the bubble's drawing area covers the whole image.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        frame_sticker_container.addView(stylishnameBubbleTextView, lp);
        mViews.add(stylishnameBubbleTextView);
        // A newly added bubble always starts in edit mode, and the previous one leaves it.
        setCurrentEdit(stylishnameBubbleTextView);
    }

    /**
     * Keeps at most one bubble in edit mode: the old one is switched off before the new one is
     * switched on.
     */
    private void setCurrentEdit(Stylishname_BubbleTextView stylishnameBubbleTextView) {
        if (mCurrentEditTextView != null) {
            mCurrentEditTextView.setInEdit(false);
        }
        mCurrentEditTextView = stylishnameBubbleTextView;
        mCurrentEditTextView.setInEdit(true);
    }

    /**
     * type 0 mirrors top to bottom and type 1 mirrors left to right; any other value leaves the
     * identity matrix and gives a plain copy. The result is kept in originalBrightness, and a
     * mutable ARGB_8888 copy of it is returned.
     */
    public static Bitmap flipImage(Bitmap src, int type) {
        // create new matrix object
        Matrix matrix = new Matrix();
        // if vertical
        if (type == 0) {
            // y = y * -1
            matrix.preScale(1.0f, -1.0f);
        }
        // if horizonal
        else if (type == 1) {
            // x = x * -1
            matrix.preScale(-1.0f, 1.0f);
        }

        // return transformed image
        originalBrightness = Bitmap.createBitmap(src, 0, 0, src.getWidth(),
                src.getHeight(), matrix, true);
        // copy with true gives a mutable bitmap that callers can draw on without changing
        // originalBrightness.
        return originalBrightness.copy(Bitmap.Config.ARGB_8888, true);
    }

    /**
     * Distance between the first two pointers; the event must contain at least two. Example: (0,0)
     * and (3,4) give 5.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Writes the average of the first two pointers into the given point, which is reused instead
     * of allocating a new one.
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Angle in degrees, from −180 to 180, of the line from pointer 1 to pointer 0. Example: dx = 1
     * and dy = 1 give 45.
     */
    private float rotation(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }


    /**
     * True on API 14 and above when the device reports no permanent menu key; onCreate only logs
     * it.
     */
    private static boolean hasSoftNavigation(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH &&
                !ViewConfiguration.get(context).hasPermanentMenuKey();
    }
}

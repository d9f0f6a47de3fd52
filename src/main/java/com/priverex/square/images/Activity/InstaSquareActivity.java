/*
 * Edits one photo for square posting. The photo is read from the Global application object and
 * shown twice: a blurred copy fills the background (mainImage) and a copy with a white border sits
 * in front (childImage), which a MultiTouchListener lets the user move. onClick routes each
 * toolbar button to one effect or panel. Most effects rebuild childImage from originalBitmap, so
 * they replace each other rather than stacking. Stickers picked in a dialog and text images from
 * TextActivity become StickerViews on rootLayout, and currentSticker marks the one in edit mode.
 * clearSelection ends that edit mode before most actions, and the save button draws the whole root
 * layout to a JPEG in the public Pictures folder.
 */
package com.priverex.square.images.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.firebase.crash.FirebaseCrash;
import com.image.blur.BlurUtils;
import com.priverex.square.images.CommonDataUtils.Global;
import com.priverex.square.images.CommonDataUtils.RatioRelativeLayout;
import com.priverex.square.images.CommonDataUtils.SpaceItemDecoration;
import com.priverex.square.images.FramedImageView;
import com.priverex.square.images.ImageAdapter;
import com.priverex.square.images.ImageItem;
import com.priverex.square.images.MultiTouchListener;
import com.priverex.square.images.R;
import com.priverex.square.images.adapter.EmojiAdapter;
import com.priverex.square.images.adapter.FrameAdapter;
import com.priverex.square.images.adapter.ResourceItem;
import com.priverex.square.images.adapter.SmilyAdapter;
import com.priverex.square.images.sticker.EmojiItem;
import com.priverex.square.images.sticker.StickerView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class InstaSquareActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Tag passed to FirebaseCrash.logcat in onCreate and in the error paths of saveBitmap and
     * onActivityResult.
     */
    private static String TAG = "InstaSquareActivity";

    ImageButton frameButton;

    /**
     * These panels are shown and hidden by onClick. Each toolbar case makes at most one of them
     * visible and hides the rest.
     */
    LinearLayout frameBorderButton,cropButton, backgroundLayout, blurSeekLayout, borderSeekLayout;


    /**
     * Toolbar buttons and the panels of the text-tag editor. onClick marks the button of the
     * chosen tool as selected and clears the others.
     */
    LinearLayout textButton, effectsButton, patternButton, blurButton, stickerButton, borderButton,
            rotateButton, keyboardLayout, smilyLayout, doneLayout, displayLayout, bottomLayout,
            effectLayout;

    RecyclerView smilyRecycler;
    /**
     * Keeps the listener last added to smilyRecycler, so it can be removed before a new one is
     * added each time the smiley panel opens.
     */
    RecyclerItemClickListener smilyClickListener;


    /**
     * Holds the horizontal list of frame overlays. Only the frame-border case of onClick makes it
     * visible.
     */
    LinearLayout frameOptionsLayout;

    RecyclerView frameRecycler;
    FrameLayout smilyContainer;
    EditText tagEditText;
    /**
     * Y of the dragged text box at ACTION_DOWN. ACTION_MOVE compares the current Y to it to decide
     * whether the box really moved.
     */
    float savedViewY;
    /**
     * Ten frame overlays, filled once by the static block. The position of a tap in frameRecycler
     * indexes straight into this list, so its order must match FrameAdapter's.
     */
    public static List<ResourceItem> frameDrawables = new ArrayList<>();
    /**
     * Forty-four smiley drawables, offered in a five-column grid. A tapped position indexes this
     * list to get the image that goes into the text.
     */
    public static List<ResourceItem> smilyDrawables;

    static{
        // The static block runs once per class load. The lists are shared by every instance of the
        // activity and are never cleared.
        frameDrawables.add(new ResourceItem(R.drawable.f1));
        frameDrawables.add(new ResourceItem(R.drawable.f2));
        frameDrawables.add(new ResourceItem(R.drawable.f3));
        frameDrawables.add(new ResourceItem(R.drawable.f4));
        frameDrawables.add(new ResourceItem(R.drawable.f5));
        frameDrawables.add(new ResourceItem(R.drawable.f6));
        frameDrawables.add(new ResourceItem(R.drawable.f7));
        frameDrawables.add(new ResourceItem(R.drawable.f8));
        frameDrawables.add(new ResourceItem(R.drawable.f9));
        frameDrawables.add(new ResourceItem(R.drawable.f10));
        smilyDrawables= new ArrayList<>();
        smilyDrawables.add(new ResourceItem(R.drawable.s1));
        smilyDrawables.add(new ResourceItem(R.drawable.s2));
        smilyDrawables.add(new ResourceItem(R.drawable.s3));
        smilyDrawables.add(new ResourceItem(R.drawable.s4));
        smilyDrawables.add(new ResourceItem(R.drawable.s5));
        smilyDrawables.add(new ResourceItem(R.drawable.s6));
        smilyDrawables.add(new ResourceItem(R.drawable.s7));
        smilyDrawables.add(new ResourceItem(R.drawable.s8));
        smilyDrawables.add(new ResourceItem(R.drawable.s9));
        smilyDrawables.add(new ResourceItem(R.drawable.s10));
        smilyDrawables.add(new ResourceItem(R.drawable.s11));
        smilyDrawables.add(new ResourceItem(R.drawable.s12));
        smilyDrawables.add(new ResourceItem(R.drawable.s13));
        smilyDrawables.add(new ResourceItem(R.drawable.s14));
        smilyDrawables.add(new ResourceItem(R.drawable.s15));
        smilyDrawables.add(new ResourceItem(R.drawable.s16));
        smilyDrawables.add(new ResourceItem(R.drawable.s17));
        smilyDrawables.add(new ResourceItem(R.drawable.s18));
        smilyDrawables.add(new ResourceItem(R.drawable.s19));
        smilyDrawables.add(new ResourceItem(R.drawable.s20));
        smilyDrawables.add(new ResourceItem(R.drawable.s21));
        smilyDrawables.add(new ResourceItem(R.drawable.s22));
        smilyDrawables.add(new ResourceItem(R.drawable.s23));
        smilyDrawables.add(new ResourceItem(R.drawable.s24));
        smilyDrawables.add(new ResourceItem(R.drawable.s25));
        smilyDrawables.add(new ResourceItem(R.drawable.s26));
        smilyDrawables.add(new ResourceItem(R.drawable.s27));
        smilyDrawables.add(new ResourceItem(R.drawable.s28));
        smilyDrawables.add(new ResourceItem(R.drawable.s29));
        smilyDrawables.add(new ResourceItem(R.drawable.s30));
        smilyDrawables.add(new ResourceItem(R.drawable.s31));
        smilyDrawables.add(new ResourceItem(R.drawable.s32));
        smilyDrawables.add(new ResourceItem(R.drawable.s33));
        smilyDrawables.add(new ResourceItem(R.drawable.s34));
        smilyDrawables.add(new ResourceItem(R.drawable.s35));
        smilyDrawables.add(new ResourceItem(R.drawable.s36));
        smilyDrawables.add(new ResourceItem(R.drawable.s37));
        smilyDrawables.add(new ResourceItem(R.drawable.s38));
        smilyDrawables.add(new ResourceItem(R.drawable.s39));
        smilyDrawables.add(new ResourceItem(R.drawable.s40));
        smilyDrawables.add(new ResourceItem(R.drawable.s41));
        smilyDrawables.add(new ResourceItem(R.drawable.s42));
        smilyDrawables.add(new ResourceItem(R.drawable.s43));
        smilyDrawables.add(new ResourceItem(R.drawable.s44));

    }

    ImageButton frameBlurButton;
    ImageButton shadowButton;

    ImageButton snapButton;
    RelativeLayout rootLayout;
    /**
     * Image layers looked up in onCreate. Of these, only saveView gets a listener in the code
     * shown, and it starts a save.
     */
    ImageView blurView,effect1View, effect2View, stickerView, borderView, animationView, saveView;


    /**
     * Blur radius for the background, used at start-up, by the pattern reset button and after a
     * crop returns.
     */
    int patternStrength = 50;
    int color = Color.BLACK;
    int index = 1;
    private Activity activity;
    /**
     * childImage is the movable front photo that effects draw into. mainImage is the background
     * layer that blur and patterns change.
     */
    ImageView childImage, mainImage;
    /**
     * The unedited source photo. Shadow, border, frame and frame-blur all start from it, so
     * applying one discards the previous one. Rotation is the exception: it reads what childImage
     * currently shows.
     */
    private Bitmap originalBitmap;


    /**
     * At most one sticker dialog is kept. showStickerDialog dismisses the old one before building
     * a new one.
     */
    private Dialog stickerDialog;





    FramedImageView framedImage;

    /**
     * Asset URI of the last emoji tapped in the sticker dialog, handed to Glide for decoding.
     */
    Uri effectUri;
    private RatioRelativeLayout ratioFrame;
    RecyclerView patternRecycler;

    ImageAdapter patternAdapter;
    /**
     * Snapshot of mainImage taken when the blur tool opens. Every slider position blurs this same
     * snapshot, so moving the slider back does not compound blur.
     */
    Bitmap blurSource;

    /**
     * Blurred copy of originalBitmap shown as the background at start-up and after a crop.
     */
    Bitmap patternBitmap;
    SeekBar blurSeek, borderSeek;
    /**
     * One ImageItem per entry of patternResIds, built in onCreate. Pattern taps index this list by
     * position.
     */
    private List<ImageItem> patternItems = new ArrayList<>();

    private Global appGlobal;
    /**
     * Ten pattern drawables offered as background replacements in the pattern panel.
     */
    public Integer[] patternResIds = { R.drawable.e1,
            R.drawable.e2, R.drawable.e3, R.drawable.e4,
            R.drawable.e55, R.drawable.e6, R.drawable.e7,
            R.drawable.e8, R.drawable.e9, R.drawable.e10
    };

    /**
     * Flips on each rotate tap. Both branches turn the image by 90 degrees; only the second also
     * sets a tag of 70 on childImage.
     */
    boolean rotated = true;
    /**
     * File written by the most recent saveBitmap call.
     */
    File savedFile;
    ImageView resetView;
    private ImageView adLoadView;

    /**
     * Distance between the finger's raw Y and the text box's Y at ACTION_DOWN. It is subtracted
     * during moves so the box keeps its place under the finger.
     */
    float touchOffsetY;
    long touchStartTime;
    /**
     * Set on each move of a text box: true only when the box has drifted more than 3 px from where
     * the touch began.
     */
    boolean moved = false;
    /**
     * Sticker lists for the five dialog tabs. They stay empty until loadEmojiAssets replaces them
     * on the main thread.
     */
    ArrayList<EmojiItem> emoji1Items = new ArrayList<EmojiItem>();
    ArrayList<EmojiItem> emoji2Items = new ArrayList<>();
    ArrayList<EmojiItem> emoji3Items = new ArrayList<>();
    ArrayList<EmojiItem> emoji4Items = new ArrayList<>();
    ArrayList<EmojiItem> emoji5Items = new ArrayList<>();
    /**
     * A second, separate set of items for the emoji5 folder. The sticker dialog builds its adapter
     * with it before switching to the first tab.
     */
    ArrayList<EmojiItem> emoji5CopyItems = new ArrayList<>();
    ArrayList<EmojiItem> unusedEmojiItems = new ArrayList<>();
    /**
     * Set to true whenever a sticker is added or enters edit mode.
     */
    boolean hasStickers = false;
    /**
     * The sticker now in edit mode. selectSticker and onEdit turn the previous one off before
     * replacing it, so at most one shows its edit frame.
     */
    private StickerView currentSticker;

    /**
     * Stickers currently on rootLayout. The delete callback removes a sticker from here and from
     * the layout together.
     */
    private ArrayList<View> stickerViews = new ArrayList<>();
    /**
     * Which sticker tab is showing, 1 to 5. onEmojiClick uses it to pick the list a tapped
     * position indexes, so it must change together with the adapter's list.
     */
    int emojiGroup = 1;

//Ad Variables

    private com.google.android.gms.ads.InterstitialAd adMobInterstitial;

    /**
     * Views are bound and listeners attached before the photo is read from Global. The photo must
     * already be stored there when this screen starts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insta_square);
        activity = InstaSquareActivity.this;
        FirebaseCrash.logcat(Log.INFO, TAG, "InstaSquareActivity Acitivity");
        // Starts the asset scan before the views are bound, so it runs while the rest of onCreate
        // sets up the screen.
        loadEmojiAssets();

        appGlobal = (Global) getApplication();
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayoutParent);
        // A tap on empty space in the editor takes the current sticker out of edit mode.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSelection();
            }
        });

        blurButton = (LinearLayout) findViewById(R.id.llBlur);
        blurButton.setOnClickListener(this);

        patternButton = (LinearLayout) findViewById(R.id.llPattern);
        patternButton.setOnClickListener(this);

        textButton = (LinearLayout) findViewById(R.id.llText);
        textButton.setOnClickListener(this);

        effectsButton = (LinearLayout) findViewById(R.id.lleffects);
        effectsButton.setOnClickListener(this);

        effectLayout = (LinearLayout) findViewById(R.id.lleffectlayout);
        effectLayout.setOnClickListener(this);

        shadowButton = (ImageButton) findViewById(R.id.llshadow);
        shadowButton.setOnClickListener(this);

        snapButton = (ImageButton) findViewById(R.id.llsnap);
        snapButton.setOnClickListener(this);

        ratioFrame = (RatioRelativeLayout) findViewById(R.id.frame);

        final FrameLayout tagFrame = (FrameLayout) findViewById(R.id.tagframe);

        frameButton = (ImageButton) findViewById(R.id.llframe);
        frameButton.setOnClickListener(this);

        frameBlurButton = (ImageButton) findViewById(R.id.llframeblur);
        frameBlurButton.setOnClickListener(this);

        cropButton = (LinearLayout) findViewById(R.id.llcrop);
        cropButton.setOnClickListener(this);

        backgroundLayout = (LinearLayout) findViewById(R.id.llBackGround);
        blurSeekLayout = (LinearLayout) findViewById(R.id.llblurseek);
        borderSeekLayout = (LinearLayout) findViewById(R.id.llborderseek);

        frameBorderButton = (LinearLayout) findViewById(R.id.llframeborder);
        frameBorderButton.setOnClickListener(this);
        frameOptionsLayout = (LinearLayout) findViewById(R.id.llframelayout);
        frameRecycler = (RecyclerView) findViewById(R.id.recyclerviewframe);

        smilyContainer = (FrameLayout) findViewById(R.id.llsmilylayout);

        keyboardLayout = (LinearLayout) findViewById(R.id.llkeyboard);
        smilyLayout = (LinearLayout) findViewById(R.id.llsmily);
        displayLayout = (LinearLayout) findViewById(R.id.lldisplaylayout);
        smilyRecycler = (RecyclerView) findViewById(R.id.recyclerviewsmily);
        doneLayout = (LinearLayout) findViewById(R.id.lldone);
        bottomLayout = (LinearLayout) findViewById(R.id.bottomlayout);

        stickerButton = (LinearLayout) findViewById(R.id.llSticker);
        stickerButton.setOnClickListener(this);

        borderButton = (LinearLayout) findViewById(R.id.llBorder);
        borderButton.setOnClickListener(this);

        rotateButton = (LinearLayout) findViewById(R.id.llRotate);
        rotateButton.setOnClickListener(this);

        //toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar title uses a font bundled in the app's assets.
        Typeface font = Typeface.createFromAsset(getAssets(), "BLKCHCRY.TTF");
        setTitle("");
        TextView txtTitle = (TextView) toolbar.findViewById(R.id.txtTitle);
        txtTitle.setText("Insta Square");
        txtTitle.setTypeface(font);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        // Toolbar back closes the screen with a slide animation. The system back key in
        // onBackPressed finishes without it.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.left_in, R.anim.right_out);
            }
        });


        // Same view as relativeLayoutParent above. Stickers are added to it, and the save button
        // draws it, so it is what ends up in the saved image.
        rootLayout = (RelativeLayout) findViewById(R.id.relativeLayoutParent);
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSelection();
            }
        });

        // Blur
        blurView = (ImageView) findViewById(R.id.blur);
        // Images
        effect1View = (ImageView) findViewById(R.id.effect1);
        effect2View = (ImageView) findViewById(R.id.effect2);
        stickerView = (ImageView) findViewById(R.id.sticker);
        borderView = (ImageView) findViewById(R.id.imgBorder);
        animationView = (ImageView) findViewById(R.id.animation);

        saveView = (ImageView) findViewById(R.id.imgSave);

        framedImage = (FramedImageView) findViewById(R.id.main);
        // Taps on any of the photo layers also end sticker editing.
        framedImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearSelection();
            }
        });
        patternRecycler = (RecyclerView) findViewById(R.id.r1);
        resetView = (ImageView) findViewById(R.id.reset);
        blurSeek = (SeekBar) findViewById(R.id.s1);
        borderSeek = (SeekBar) findViewById(R.id.seekbarBorder);
        childImage = (ImageView) findViewById(R.id.child);
        childImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearSelection();
            }
        });

        mainImage = (ImageView) findViewById(R.id.mainimg);
        // Returning false lets the touch carry on to other handlers after the selection is
        // cleared.
        mainImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                clearSelection();
                return false;
            }
        });
        // Initial composition: a background blurred at radius 50 and a foreground with a 1 px
        // white border. For a 100x80 photo, addBorder gives 103x82.
        originalBitmap = appGlobal.getBitmap();

        patternBitmap = BlurUtils.blur(originalBitmap, patternStrength);
        mainImage.setImageBitmap(patternBitmap);
        childImage.setImageBitmap(addBorder(originalBitmap, 1));


        // Each setOnTouchListener replaces the previous listener, so only the last assignment to
        // childImage lasts.
        childImage.setOnTouchListener(new MultiTouchListener());

        // Wraps each pattern id in an ImageItem for the pattern adapter.
        for (int position = 0; position < patternResIds.length; position++) {
            ImageItem option = new ImageItem(patternResIds[position]);
            patternItems.add(option);
        }

        final ViewGroup rootView = (ViewGroup) findViewById(R.id.relativeLayoutParent);
        // Returns false so touches on the root still reach the views beneath after ending sticker
        // editing.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                clearSelection();
                return false;
            }
        });
        // Saving ends sticker editing first so no edit frame is drawn into the picture. The root
        // is then captured and written synchronously on the UI thread, and the album opens
        // afterwards. Each loadAdMobAd call builds a new interstitial and replaces the field.
        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadAdMobAd();
                clearSelection();
                saveBitmap(captureView(rootView));
                loadAdMobAd();
                startActivity(new Intent(InstaSquareActivity.this, MyPhotoAlbum.class));
            }
        });
        childImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                clearSelection();
                return true;
            }
        });

        // This MultiTouchListener replaces the clearing listener set just above, so dragging and
        // scaling of the front photo is what stays in effect.
        childImage.setOnTouchListener(new MultiTouchListener());
        framedImage.invalidate();

        // The framed view starts with no image and no background, so it adds nothing to the
        // composition at first.
        framedImage.setImage(null);
        framedImage.setBackgroundResource(0);

        // The ad hint icon. Its click only clears the sticker selection in onClick.
        adLoadView = (ImageView) findViewById(R.id.imgAdLoad);
        adLoadView.setOnClickListener(this);

        // The ad hint slides 20 px right and back, 250 ms each way, without end.
        Animation animation = new TranslateAnimation(0, 20, 0, 0);
        animation.setDuration(250);
       animation.setInterpolator(new LinearInterpolator());
       animation.setRepeatCount(Animation.INFINITE);
       animation.setRepeatMode(Animation.REVERSE);
       adLoadView.startAnimation(animation);

        // Opens the text-tag editor. Each tap adds another text box to tagFrame and makes it
        // current, and it re-attaches the keyboard, smiley and done buttons of the bottom panel.
        snapButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View view) {

                final Animation slideUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
                final Animation slideDown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);

                // The panel slides in only when it is hidden. Tapping again while it is open still
                // adds a new text box.
                if (smilyContainer.getVisibility() == View.GONE) {
                    smilyContainer.startAnimation(slideUp);
                    smilyContainer.setVisibility(View.VISIBLE);
                    displayLayout.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.GONE);
                    effectLayout.setVisibility(View.GONE);
                }

                // Hides the toolbars and toggles the soft keyboard for the current text box.
                keyboardLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        bottomLayout.setVisibility(View.GONE);
                        effectLayout.setVisibility(View.GONE);
                        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                                .toggleSoftInput(InputMethodManager.SHOW_FORCED,
                                        InputMethodManager.HIDE_IMPLICIT_ONLY);
                    }
                });

                smilyLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        displayLayout.setVisibility(View.VISIBLE);

                        // The smiley grid and its adapter are rebuilt on each tap, in five
                        // columns.
                        smilyRecycler.setLayoutManager(new GridLayoutManager(activity,5));
                        final SmilyAdapter smilyAdapter = new SmilyAdapter(activity, smilyDrawables);

                        smilyRecycler.setAdapter(smilyAdapter);
                        // The panel keeps one tap listener however often it is opened.
                        smilyRecycler.removeOnItemTouchListener(smilyClickListener);
                        smilyRecycler.addOnItemTouchListener(smilyClickListener = new RecyclerItemClickListener(getApplicationContext(), smilyRecycler, new RecyclerItemClickListener.OnItemClickListener() {

                            @Override
                            public void onItemClick(View view, int position) {
                                // Inserts a one-character placeholder "." at the caret and lays an
                                // image span over exactly that character. Example: caret at 4 puts
                                // "." at index 4, the caret moves to 5, and the span covers 4 to
                                // 5.
                                final ResourceItem smilyItem =smilyDrawables.get(position);
                                Log.d("hii",smilyDrawables.get(position).toString());

                                int src = smilyItem.getResId();
                                Drawable drawable = getResources().getDrawable(src);
                                // The smiley is drawn at a fixed 50x50 px inside the text,
                                // whatever the drawable's own size.
                                drawable.setBounds(0,0,50,50);
                                int caretPos = tagEditText.getSelectionStart();

                                tagEditText.getText().insert(caretPos, ".");

                                int caretPosNew = tagEditText.getSelectionStart();
                                // Create your object from text and image
                                Spannable spannable = new SpannableStringBuilder(tagEditText.getText());
                                spannable.setSpan(new ImageSpan(drawable),caretPosNew - ".".length(),caretPosNew, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                // setText replaces the content with the spanned copy and resets
                                // the caret, so the next line puts it back after the smiley.
                                tagEditText.setText(spannable);
                                tagEditText.setSelection(caretPosNew);

                            }


                            @Override
                            public void onItemLongClick(View view, int position) {

                            }
                        }));

                    }
                });
                // Done closes the editor panels, brings back the toolbars and hides the keyboard.
                doneLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        effectLayout.setVisibility(View.VISIBLE);
                        bottomLayout.setVisibility(View.VISIBLE);
                        displayLayout.setVisibility(View.GONE);
                        smilyContainer.setVisibility(View.GONE);
                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                });
                LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                // The inflated tag layout supplies a fresh EditText, which becomes the current
                // text box. The previous one loses focus so only the new one takes input.
                final View tagView = layoutInflater.inflate(R.layout.taglayout, null);
                EditText editText = (EditText) tagView.findViewById(R.id.edtTag); // added to tagframe (FrameLayout)
                if (tagEditText != null) {
                    tagEditText.clearFocus();
                }
                tagEditText = editText;
                tagView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                tagEditText.requestFocus();
                // The second setBackground below replaces this one, so the new box starts with the
                // plain tag border.
                tagEditText.setBackground(InstaSquareActivity.this.getResources().getDrawable(R.drawable.edtborder));
                tagFrame.addView(tagEditText);
                tagFrame.bringToFront();
                tagEditText.setBackground(InstaSquareActivity.this.getResources().getDrawable(R.drawable.tagborder));
                tagEditText.setCompoundDrawables(null, null, null, null);
                // The same frame as tagFrame. A press outside the focused text box ends editing:
                // the box loses focus, the toolbars return and the keyboard hides.
                final FrameLayout bottomMainLayout = (FrameLayout) InstaSquareActivity.this.findViewById(R.id.tagframe);
                bottomMainLayout.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        int action = event.getAction();
                        if (action == MotionEvent.ACTION_DOWN) {
                            Log.e("1111", "1>" + tagEditText.getText().toString());
                            tagEditText.setBackground(InstaSquareActivity.this.getResources().getDrawable(R.drawable.tagborder));
                            tagEditText.setCompoundDrawables(null, null, null, null);
                            if (tagEditText.isFocused()) {
                                Rect outRect = new Rect();
                                tagEditText.getGlobalVisibleRect(outRect);
                                // The focused box's on-screen rectangle is tested against the raw
                                // press position, both in screen coordinates.
                                if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                                    Log.e("22222222", "222222");
                                    tagEditText.setBackground(InstaSquareActivity.this.getResources().getDrawable(R.drawable.tagborder));
                                    tagEditText.setCompoundDrawables(null, null, null, null);
                                    tagEditText.clearFocus();
                                    editText.setSelected(false);
                                    effectLayout.setVisibility(View.VISIBLE);
                                    bottomLayout.setVisibility(View.VISIBLE);
                                    displayLayout.setVisibility(View.GONE);
                                    smilyContainer.setVisibility(View.GONE);
                                    //hide soft keyboard
                                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                                }
                            }
                        }
                        // Returning false lets the press go on to the views under the frame.
                        return false;// pass on to other listeners.
                    }
                });

                // When a text box loses focus it goes back to the plain border and drops the
                // delete icon.
                tagEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            tagEditText.setBackground(InstaSquareActivity.this.getResources().getDrawable(R.drawable.tagborder));
                            tagEditText.setCompoundDrawables(null, null, null, null);
                        }
                    }
                });
                // Touching a text box makes it current and shows a delete icon as its right
                // compound drawable. Dragging moves the box up or down inside tagFrame. On
                // ACTION_DOWN the panels shown at the top of this handler are hidden again by the
                // switch below, so they stay visible only after the finger lifts.
                editText.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        tagEditText.clearFocus();
                        editText.clearFocus();
                        tagEditText = editText;
                        tagEditText.requestFocus();
                        effectLayout.setVisibility(View.GONE);
                        bottomLayout.setVisibility(View.GONE);
                        smilyContainer.setVisibility(View.VISIBLE);
                        displayLayout.setVisibility(View.VISIBLE);
                        Log.e(">>>>", tagEditText.getText().toString());
                        Drawable deleteIcon = getResources().getDrawable(R.drawable.ic_deletes);
                        deleteIcon.setBounds(0, 0, deleteIcon.getIntrinsicWidth(),
                                deleteIcon.getIntrinsicHeight());
                        tagEditText.setCompoundDrawables(null, null, deleteIcon, null);
                        tagEditText.setBackground(InstaSquareActivity.this.getResources().getDrawable(R.drawable.edtborder));
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            // Checks whether the finger lifted over the delete icon. Example: with
                            // the box's right edge at 600 and an icon 48 px wide, a raw x of 552
                            // or more counts and asks to remove the text.
                            if (event.getRawX() >= (tagEditText.getRight() - tagEditText.getCompoundDrawables()[2].getBounds().width())) {
                                AlertDialog.Builder builder;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    builder = new AlertDialog.Builder(InstaSquareActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
                                } else {
                                    builder = new AlertDialog.Builder(InstaSquareActivity.this);
                                }
                                builder.setTitle("Alert!");
                                builder.setMessage("Are You want to Remove the text?");
                                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Confirming removes the inflated tag view from the frame.
                                        tagFrame.removeView(tagView);
                                        dialog.dismiss();
                                    }
                                });
                                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                builder.create().show();
                                hideKeyboard(InstaSquareActivity.this);
                            }
                        }
                        int action = event.getAction();

                        DisplayMetrics display = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(display);
                        int deviceHeight = display.heightPixels;
                        int deviceWidth = display.widthPixels;

                        switch (action) {
                            case MotionEvent.ACTION_DOWN:
                                // Remember where we started
                                displayLayout.setVisibility(View.INVISIBLE);
                                smilyContainer.setVisibility(View.GONE);
                                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                                // Remembers the box position, the finger offset and the start time
                                // of the press.
                                savedViewY = v.getY();
                                moved = false;
                                touchOffsetY = event.getRawY() - v.getY();
                                touchStartTime = System.currentTimeMillis();

                                break;
                            case MotionEvent.ACTION_MOVE:
                                displayLayout.setVisibility(View.INVISIBLE);
                                smilyContainer.setVisibility(View.GONE);
                                imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                                moved = true;
                                // Target Y keeps the finger's offset. Example: box at Y 200
                                // pressed at raw Y 500 gives an offset of 300, so a finger at 560
                                // asks for Y 260.
                                float moveY = event.getRawY() - touchOffsetY;
                                float savedMovement = Math.abs(savedViewY - v.getY());
                                // A drift of 3 px or less from the press position still counts as
                                // a tap, not a move.
                                if (savedMovement <= 3)
                                    moved = false;
                                else
                                    moved = true;
                                // The box is kept inside tagFrame. Example: with a frame 1000 px
                                // high and a box 100 px high, only targets strictly between 0 and
                                // 900 are applied; others leave the box where it was.
                                if (moveY <= 0) {
                                    // user moved the view off screen
                                } else if (moveY >= (tagFrame.getHeight() - tagEditText.getHeight())) {
                                    // would move below the tag frame
                                } else {
                                    v.setY(moveY);
                                }

                                break;
                            case MotionEvent.ACTION_UP:
                                break;
                        }
                        // Returning true consumes every event, so the EditText's own touch
                        // handling does not run. Focus comes from the requestFocus call above.
                        return true;
                    }
                });
                // Any of these IME actions, or a hardware Enter key, closes the keyboard and drops
                // focus. The event is null for IME actions, so it is checked before reading its
                // key code.
                tagEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        boolean handled = false;
                        if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT
                                || actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_SEARCH
                                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                            hideKeyboard(InstaSquareActivity.this);
                            Log.e("focus", "focus loosed");
                            tagEditText.clearFocus();
                            handled = true;
                        }
                        return handled;
                    }
                });
            }
        });

    }

    /**
     * Returns a new bitmap, white all over, with the photo drawn at (borderWidth, borderWidth). It
     * is 2*borderWidth+1 px larger each way, so the right and bottom white bands are 1 px wider.
     * Example: 100x80 with width 5 gives 111x90.
     */
    private Bitmap addBorder(Bitmap original, int borderWidth) {
        Bitmap bmpWithBorder = Bitmap.createBitmap(original.getWidth() + borderWidth * 2 + 1, original.getHeight() + borderWidth * 2 + 1, original.getConfig());
        Canvas canvas = new Canvas(bmpWithBorder);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(original, borderWidth, borderWidth, null);
        return bmpWithBorder;
    }

    /**
     * Draws the view at its current laid-out size into a new bitmap. The view must have a non-zero
     * width and height. RGB_565 has no alpha, so any area the view leaves undrawn stays black.
     */
    public static Bitmap captureView(View view) {
        Bitmap screenshot = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(screenshot);
        view.draw(canvas);
        return screenshot;
    }

    /**
     * Hides the keyboard using the window token of the view that has focus, so there must be a
     * focused view in the activity.
     */
    private void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Moves edit mode to the given sticker: the previous one is turned off first, so only one
     * shows its controls.
     */
    private void selectSticker(StickerView sticker) {
        try {
            if (currentSticker != null) {
                currentSticker.setInEdit(false);
            }
            currentSticker = sticker;
            sticker.setInEdit(true);
        } catch (Exception e) {
            System.out.println("" + e.toString());
        }

    }

    /**
     * Asks the media scanner to index the saved file so it appears in the gallery. The completion
     * callback does nothing.
     */
    private void scanFile(File file) {
        MediaScannerConnection.scanFile(this, new String[]{file
                .toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {

                @Override
                public void onScanCompleted(String path, Uri uri) {
                }
        });
    }

    /**
     * Compresses the picture to JPEG at quality 100 in memory, then writes it as
     * <yyyyMMdd_HHmmss>_Image.jpg in Pictures/<app_folder> on external storage, creating the
     * folder if needed. Two saves in the same second get the same name, and the second overwrites
     * the first. On an IOException the error goes to FirebaseCrash and no toast is shown.
     */
    private void saveBitmap(Bitmap bitmap) {
        clearSelection();


        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String fileName = timeStamp + "_Image";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

        String path = Environment.getExternalStorageDirectory()
                + "/Pictures/" + getString(R.string.app_folder) + "/";
        File folder = new File(path);
        if (!folder.isDirectory())
            folder.mkdirs();
        savedFile = new File(folder, fileName + ".jpg");

        try {
            savedFile.createNewFile();
            FileOutputStream out = new FileOutputStream(savedFile);
            out.write(bytes.toByteArray());
            out.close();
            scanFile(savedFile);
            Toast toast = Toast.makeText(getApplicationContext(), "Image Saved Successfully", Toast.LENGTH_LONG);
            toast.show();


        } catch (IOException e) {

            FirebaseCrash.logcat(Log.ERROR, TAG, "CropActivity  Saved Image InstaSquareActivity");
            FirebaseCrash.report(e);

        }

    }

    /**
     * Returns the photo surrounded by a soft halo built from its alpha channel with an outer blur
     * of radius 25. For an opaque photo the halo follows its rectangular outline. The result is
     * larger than the photo by the halo's width.
     */
    private Bitmap addShadow(Bitmap bitmap) {
        // Create blur mask filter
        BlurMaskFilter blurFilter = new BlurMaskFilter(25, BlurMaskFilter.Blur.OUTER);

        // Init the paint which is used to draw the shadow
        Paint shadowPaint = new Paint();
        shadowPaint.setAlpha(50);
        shadowPaint.setMaskFilter(blurFilter);

        // Extract the alpha from the source bitmap to a dedicated bitmap
        // and store the result into arrays.
        // We will use this information to fill our blurred bitmap
        int[] offsetXY = new int[2];
        // extractAlpha returns an alpha-only bitmap with the outer blur applied, so it is larger
        // than the source. offsetXY receives where that bitmap sits relative to the source.
        Bitmap dest = bitmap.extractAlpha(shadowPaint, offsetXY);

        // Create a new bitmap with the size of the bitmap + the extra space
        // needed for the shadow
        Bitmap destWithPadding = dest.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(destWithPadding);

        // Drawing at the negated offset puts the source back in its own position inside the halo,
        // so the shadow surrounds the image instead of being shifted.
        canvas.drawBitmap(bitmap, -offsetXY[0], -offsetXY[1], null);

        return destWithPadding;
    }

    /**
     * Builds sticker lists from the asset folders emoji1 to emoji5. The emoji6 folder is listed
     * but no list is built from it. If listing throws, the lists keep whatever was added before
     * the error.
     */
    private void loadEmojiAssets() {
        // The asset lists are read on a background thread so onCreate is not held up. They are
        // filled in the task's own lists, which shadow the editor's, and handed to the editor on
        // the main thread, so the sticker dialog never reads a list while it is being filled.
        new AsyncTask<Void, Void, Void>() {
            // These lists shadow the activity's fields of the same names. doInBackground fills
            // only these, and onPostExecute swaps them in.
            ArrayList<EmojiItem> emoji1Items = new ArrayList<>(), emoji2Items = new ArrayList<>(),
                    emoji3Items = new ArrayList<>(), emoji4Items = new ArrayList<>(),
                    emoji5Items = new ArrayList<>(), emoji5CopyItems = new ArrayList<>();

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    // AssetManager.list returns bare file names, so each entry is prefixed with
                    // its folder to form the asset path Glide later loads.
                    String[] emoji1List = getAssets().list("emoji1");
                    String[] emoji2List = getAssets().list("emoji2");
                    String[] emoji3List = getAssets().list("emoji3");
                    String[] emoji4List = getAssets().list("emoji4");
                    String[] emoji5List = getAssets().list("emoji5");
                    String[] emoji6List = getAssets().list("emoji6");

                    emoji1Items.clear();
                    for (String strFile : emoji1List) {
                        EmojiItem item = new EmojiItem();
                        item.path = "emoji1/" + strFile;
                        emoji1Items.add(item);
                    }

                    emoji2Items.clear();
                    for (String strFile : emoji2List) {
                        EmojiItem item = new EmojiItem();
                        item.path = "emoji2/" + strFile;
                        emoji2Items.add(item);
                    }
                    emoji3Items.clear();
                    for (String strFile : emoji3List) {
                        EmojiItem item = new EmojiItem();
                        item.path = "emoji3/" + strFile;
                        emoji3Items.add(item);
                    }
                    emoji4Items.clear();
                    for (String strFile : emoji4List) {
                        EmojiItem item = new EmojiItem();
                        item.path = "emoji4/" + strFile;
                        emoji4Items.add(item);
                    }
                    emoji5Items.clear();
                    for (String strFile : emoji5List) {
                        EmojiItem item = new EmojiItem();
                        item.path = "emoji5/" + strFile;
                        emoji5Items.add(item);
                    }
                    emoji5CopyItems.clear();
                    // A second pass over emoji5 creates separate item objects, so the copy list
                    // shares no items with emoji5Items.
                    for (String strFile : emoji5List) {
                        EmojiItem item = new EmojiItem();
                        item.path = "emoji5/" + strFile;
                        emoji5CopyItems.add(item);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            // Runs on the main thread after the scan. A sticker dialog opened before this point
            // holds the earlier empty lists in its adapter until a tab is tapped.
            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                InstaSquareActivity.this.emoji1Items = emoji1Items;
                InstaSquareActivity.this.emoji2Items = emoji2Items;
                InstaSquareActivity.this.emoji3Items = emoji3Items;
                InstaSquareActivity.this.emoji4Items = emoji4Items;
                InstaSquareActivity.this.emoji5Items = emoji5Items;
                InstaSquareActivity.this.emoji5CopyItems = emoji5CopyItems;
            }
        }.execute();
    }

    /**
     * Lays a frame over the photo and returns a new opaque bitmap of the photo's size. The scaled
     * frame is recycled and a GC hint is given, since each tap on a frame decodes a full-size
     * resource.
     */
    public Bitmap overlayBitmaps(Bitmap frame, Bitmap photo) {

        // The frame is stretched to the photo's exact size so the two line up pixel for
        // pixel.
        Bitmap scaledFrame = Bitmap.createScaledBitmap(frame, photo.getWidth(), photo.getHeight(), true);

        // RGB_565 has no alpha channel. Any transparent parts of the frame show the photo, which is
        // drawn underneath first, and the result itself is fully opaque.
        Bitmap result = Bitmap.createBitmap(scaledFrame.getWidth(), scaledFrame.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(photo, 0f, 0f, null);
        canvas.drawBitmap(scaledFrame, 0f, 0f, null);
        if (scaledFrame != null)
            scaledFrame.recycle();
        Runtime.getRuntime().gc();
        return result;
    }

    /**
     * Draws the frame stretched to its full size, then three images into rectangles inset by 35,
     * 70 and 105 px on every side. Example: a 1000x800 frame gives rectangles of 930x730, 860x660
     * and 790x590. If either side is 210 px or less, the innermost rectangle has no positive area.
     * On an exception the partly drawn bitmap, or null, is returned.
     */
    public Bitmap buildFrameBorder(Bitmap frame, Bitmap inset35, Bitmap inset70, Bitmap inset105) {
        Bitmap result = null;

        try {
            result = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);

            Rect frameRect = new Rect(0, 0, frame.getWidth(), frame.getHeight());
            // A null source rectangle draws the whole bitmap, scaled to fill the target rectangle.
            canvas.drawBitmap(frame, null, frameRect, null);

            Rect inset35Rect = new Rect(35, 35, frame.getWidth() - 35, frame.getHeight() - 35);
            canvas.drawBitmap(inset35, null, inset35Rect, null);

            Rect inset70Rect = new Rect(70, 70, frame.getWidth() - 70, frame.getHeight() - 70);
            canvas.drawBitmap(inset70, null, inset70Rect, null);

            Rect inset105Rect = new Rect(105, 105, frame.getWidth() - 105, frame.getHeight() - 105);
            canvas.drawBitmap(inset105, null, inset105Rect, null);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Builds a fresh AdMob interstitial on each call and requests an ad. The listener shows it as
     * soon as it loads, with no further user action.
     */
    public void loadAdMobAd() {
        adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        adMobInterstitial.setAdUnitId(getResources().getString(R.string.admob_intersitial));

        AdRequest adRequest = new AdRequest.Builder().build();
        adMobInterstitial.loadAd(adRequest);
        adMobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adMobInterstitial.show();
            }
        });

    }

    /**
     * Shows a full-screen sticker picker with five tabs. A tap resolves the asset for the tapped
     * position in the current tab, Glide decodes it off the UI thread, and the bitmap becomes a
     * new sticker before the dialog closes.
     */
    public void showStickerDialog(final Context context) {

        if (stickerDialog != null) {
            stickerDialog.dismiss();
            stickerDialog = null;
        }


        stickerDialog = new Dialog(context);
        Window window = stickerDialog.getWindow();
        // A window feature must be requested before setContentView, so the title bar is removed
        // first.
        stickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        stickerDialog.setContentView(R.layout.dialog_sticker);
        window.setBackgroundDrawableResource(android.R.color.transparent);

        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        stickerDialog.setCanceledOnTouchOutside(false);
        // Each new dialog starts on tab 1, matching the setEmojiItems call made below.
        emojiGroup = 1;


        RecyclerView recyclerView = (RecyclerView) window.findViewById(R.id.recyclerViewEmojie);
        recyclerView.setLayoutManager(new GridLayoutManager(activity,4));
        recyclerView.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen.inline_padding)));
        // The list's own side padding is half the item spacing.
        recyclerView.setPadding(getResources().getDimensionPixelSize(R.dimen.inline_padding) / 2, 0, getResources().getDimensionPixelSize(R.dimen.inline_padding) / 2, 0);
        // The adapter starts with the emoji5 copy list and is switched to the tab-1 list before
        // the dialog shows.
        final EmojiAdapter emojiAdapter = new EmojiAdapter(activity,emoji5CopyItems);
        recyclerView.setAdapter(emojiAdapter);
        emojiAdapter.setEmojiClickListener(new EmojiAdapter.EmojiClickListener() {
            @Override
            public void onEmojiClick(View itemView, int position) {
                // emojiGroup and the adapter's list change together in the tab listeners, so the
                // position here indexes the list that is on screen.
                if (emojiGroup == 1)
                    effectUri = Uri.parse("file:///android_asset/" + emoji1Items.get(position).path);
                else if (emojiGroup == 2)
                    effectUri = Uri.parse("file:///android_asset/" + emoji2Items.get(position).path);
                else if (emojiGroup == 3)
                    effectUri = Uri.parse("file:///android_asset/" + emoji3Items.get(position).path);
                else if (emojiGroup == 4)
                    effectUri = Uri.parse("file:///android_asset/" + emoji4Items.get(position).path);
                else if (emojiGroup == 5)
                    effectUri = Uri.parse("file:///android_asset/" + emoji5Items.get(position).path);

                // Loading with the application context ties the Glide request to the application
                // rather than to this screen. The sticker is added when the decoded bitmap
                // arrives.
                Glide.with(InstaSquareActivity.this.getApplicationContext()).load(effectUri).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        InstaSquareActivity.this.addSticker(resource);
                        stickerDialog.dismiss();
                    }
                });

            }
        });




        ImageView imgBack = (ImageView) window.findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stickerDialog.dismiss();
            }
        });

        // Each tab sets emojiGroup and the adapter's list together.
        RelativeLayout emoji1Layout = (RelativeLayout) window.findViewById(R.id.rlEmoji1);
        RelativeLayout emoji2Layout = (RelativeLayout) window.findViewById(R.id.rlEmoji2);
        RelativeLayout emoji3Layout = (RelativeLayout) window.findViewById(R.id.rlEmoji3);
        RelativeLayout emoji4Layout = (RelativeLayout) window.findViewById(R.id.rlEmoji4);
        RelativeLayout emoji5Layout = (RelativeLayout) window.findViewById(R.id.rlEmoji5);

        emojiAdapter.setEmojiItems(emoji1Items);
        emoji1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                emojiAdapter.setEmojiItems(emoji1Items);
                emojiGroup = 1;
            }
        });
        emoji2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                emojiGroup = 2;
                emojiAdapter.setEmojiItems(emoji2Items);
            }
        });
        emoji3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                emojiGroup = 3;
                emojiAdapter.setEmojiItems(emoji3Items);
            }
        });
        emoji4Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                emojiGroup = 4;
                emojiAdapter.setEmojiItems(emoji4Items);
            }
        });
        emoji5Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                emojiGroup = 5;
                emojiAdapter.setEmojiItems(emoji5Items);
            }
        });





        stickerDialog.show();

    }
    /**
     * Adds a sticker that fills rootLayout, centered, above earlier stickers, and puts it in edit
     * mode. A null bitmap is ignored. Exceptions are printed and the sticker may be left unadded.
     */
    public void addSticker(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        try {
            hasStickers = true;
            final StickerView sticker = new StickerView(this);
            sticker.setBitmap(bitmap);
            sticker.setOperationListener(new StickerView.StickerOperationListener() {
                @Override
                public void onDeleteClick() {
                    // Delete removes the sticker from both the tracking list and the layout.
                    stickerViews.remove(sticker);
                    rootLayout.removeView(sticker);
                }

                @Override
                public void onEdit(StickerView view) {
                    currentSticker.setInEdit(false);
                    currentSticker = view;
                    hasStickers = true;
                    currentSticker.setInEdit(true);
                }
            });

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            rootLayout.addView(sticker, params);
            stickerViews.add(sticker);
            selectSticker(sticker);
        } catch (Exception e) {
            System.out.println("" + e.toString());
        }
    }
    /**
     * Same layout as buildFrameBorder: the frame at full size and copies inset by 35, 70 and 105
     * px. Each layer is drawn with an inner blur of radius 130, which softens it inward from its
     * edges. On an exception the partial bitmap, or null, is returned.
     */
    public Bitmap buildBlurFrame(Bitmap frame, Bitmap inset35, Bitmap inset70, Bitmap inset105) {
        Bitmap result = null;

        try {
            result = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);

            Paint blurPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

            blurPaint.setMaskFilter(new BlurMaskFilter(130, BlurMaskFilter.Blur.INNER));
            Rect frameRect = new Rect(0, 0, frame.getWidth(), frame.getHeight());
            canvas.drawBitmap(frame, null, frameRect, blurPaint);

            Rect inset35Rect = new Rect(35, 35, frame.getWidth() - 35, frame.getHeight() - 35);
            canvas.drawBitmap(inset35, null, inset35Rect, blurPaint);

            Rect inset70Rect = new Rect(70, 70, frame.getWidth() - 70, frame.getHeight() - 70);
            canvas.drawBitmap(inset70, null, inset70Rect, blurPaint);

            Rect inset105Rect = new Rect(105, 105, frame.getWidth() - 105, frame.getHeight() - 105);
            canvas.drawBitmap(inset105, null, inset105Rect, blurPaint);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
    /**
     * Only turns off edit mode. currentSticker keeps its reference.
     */
    public void clearSelection() {
        if (currentSticker != null) {
            currentSticker.setInEdit(false);
        }
    }
    /**
     * Requests a new full-screen ad on each call and shows it from onAdLoaded once isAdLoaded
     * confirms it. The other callbacks do nothing.
     */
    public void showInterstitialAd() {
        final InterstitialAd interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_full));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });
        interstitialAd.loadAd();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 444 matches the text tool. TextActivity's result names an image file under
        // "text_path", which is decoded and placed as a sticker. A missing, empty or undecodable
        // path adds nothing.
        if (requestCode == 444 &&
                resultCode == RESULT_OK) {
            if (data != null && data.getExtras() != null && data.getExtras().containsKey("text_path")) {
                String file = data.getStringExtra("text_path");
                if (file != null && file.length() != 0) {
                    try {
                        Bitmap textBitmap = BitmapFactory.decodeFile(file);

                        if (textBitmap != null) {
                            System.out.println("TomasdecodeFile getHeight is " + textBitmap.getHeight());
                            System.out.println("TomasdecodeFile getHeight is " + textBitmap.getWidth());
                           addSticker(textBitmap);

                        }
                    } catch (Exception e) {
                        FirebaseCrash.logcat(Log.ERROR, TAG, "CropActivity  Text Sticker InstaSquareActivity");
                        FirebaseCrash.report(e);
                    }
                }
            }
        }
        // Request code 10 matches the crop tool. The photo is read again from Global, where the
        // crop screen's result is expected, and both layers are rebuilt from it, so earlier
        // front-photo effects are lost.
        if (requestCode == 10) {
            if (resultCode == RESULT_OK) {
                originalBitmap = appGlobal.getBitmap();
                childImage.setImageBitmap(addBorder(originalBitmap, 1));
                patternBitmap = BlurUtils.blur(originalBitmap, patternStrength);
                mainImage.setImageBitmap(patternBitmap);
            }
        }
    }
    @Override
    public void onBackPressed() {
        // Finishes with the default transition, unlike the toolbar back arrow, which adds a slide
        // animation.
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // The sticker selection is cleared before every tool, so no sticker stays in edit mode
        // while another panel is used.
        clearSelection();
        switch (view.getId()) {
            case R.id.llBlur:
                showInterstitialAd();
                effectsButton.setSelected(false);
                textButton.setSelected(false);
                patternButton.setSelected(false);
                blurButton.setSelected(true);
                stickerButton.setSelected(false);
                borderButton.setSelected(false);
                cropButton.setSelected(false);
                frameBorderButton.setSelected(false);
                clearSelection();
                backgroundLayout.setVisibility(View.GONE);
                blurSeekLayout.setVisibility(View.VISIBLE);
                borderSeekLayout.setVisibility(View.GONE);
                effectLayout.setVisibility(View.GONE);
                frameOptionsLayout.setVisibility(View.GONE);
                displayLayout.setVisibility(View.GONE);
                smilyContainer.setVisibility(View.GONE);

                // The drawing cache is mainImage as rendered on screen, at the view's size,
                // including any blur or pattern already shown. Slider moves blur that rendering
                // further with the progress as radius.
                mainImage.buildDrawingCache();
                blurSource = mainImage.getDrawingCache();
                blurSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                        mainImage.setImageBitmap(BlurUtils.blur(blurSource, progress));
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
                break;
            case R.id.lleffects:

                effectsButton.setSelected(true);
                textButton.setSelected(false);
                patternButton.setSelected(false);
                blurButton.setSelected(false);
                stickerButton.setSelected(false);
                borderButton.setSelected(false);
                cropButton.setSelected(false);
                frameBorderButton.setSelected(false);

                frameOptionsLayout.setVisibility(View.GONE);
                blurSeekLayout.setVisibility(View.GONE);
                borderSeekLayout.setVisibility(View.GONE);
                backgroundLayout.setVisibility(View.GONE);

                displayLayout.setVisibility(View.GONE);
                smilyContainer.setVisibility(View.GONE);
                effectLayout.setVisibility(View.VISIBLE);

                break;
            case R.id.llshadow:
                displayLayout.setVisibility(View.GONE);
                smilyContainer.setVisibility(View.GONE);
                // The shadow is built from the original, so it replaces any border, frame or
                // rotation on the front photo.
                childImage.setImageBitmap(addShadow(originalBitmap));
                showInterstitialAd();
                break;
            case R.id.llframe:
                displayLayout.setVisibility(View.GONE);
                smilyContainer.setVisibility(View.GONE);
                // Passing the original four times gives nested copies of the photo at four insets.
                childImage.setImageBitmap(buildFrameBorder(originalBitmap, originalBitmap, originalBitmap, originalBitmap));
                loadAdMobAd();

                break;
            case R.id.llframeblur:
                displayLayout.setVisibility(View.GONE);
                smilyContainer.setVisibility(View.GONE);
                childImage.setImageBitmap(buildBlurFrame(originalBitmap, originalBitmap, originalBitmap, originalBitmap));
                break;
            case R.id.llBorder:
                effectsButton.setSelected(false);
                textButton.setSelected(false);
                patternButton.setSelected(false);
                blurButton.setSelected(false);
                stickerButton.setSelected(false);
                borderButton.setSelected(true);
                cropButton.setSelected(false);
                frameBorderButton.setSelected(false);

                loadAdMobAd();
                clearSelection();


                frameOptionsLayout.setVisibility(View.GONE);

                backgroundLayout.setVisibility(View.GONE);

                blurSeekLayout.setVisibility(View.GONE);

                effectLayout.setVisibility(View.GONE);

                displayLayout.setVisibility(View.GONE);
                smilyContainer.setVisibility(View.GONE);
                borderSeekLayout.setVisibility(View.VISIBLE);


                // Each slider move rebuilds the border from the original, so widths do not add up.
                // Progress 0 is treated as 2. Example: progress 10 on a 100x80 photo gives a
                // 121x100 bitmap.
                borderSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                        if (progress <= 0) {
                            progress = 2;
                        }
                        childImage.setImageBitmap(addBorder(originalBitmap, progress));
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
                break;
            case R.id.llSticker:

                effectsButton.setSelected(false);
                textButton.setSelected(false);
                patternButton.setSelected(false);
                blurButton.setSelected(false);
                stickerButton.setSelected(true);
                borderButton.setSelected(false);
                cropButton.setSelected(false);
                frameBorderButton.setSelected(false);

                frameOptionsLayout.setVisibility(View.GONE);
                blurSeekLayout.setVisibility(View.GONE);
                borderSeekLayout.setVisibility(View.GONE);
                backgroundLayout.setVisibility(View.GONE);
                effectLayout.setVisibility(View.GONE);
                 // Opens the sticker picker. The chosen sticker is added once its image has
                 // decoded.
                 showStickerDialog(activity);
                break;


            case R.id.llPattern:
                 effectsButton.setSelected(false);
                textButton.setSelected(false);
                patternButton.setSelected(true);
                blurButton.setSelected(false);
                stickerButton.setSelected(false);
                borderButton.setSelected(false);
                cropButton.setSelected(false);
                frameBorderButton.setSelected(false);
                clearSelection();
                childImage.setOnTouchListener(new MultiTouchListener());
                // Reset brings back the blurred original as the background, undoing any pattern.
                resetView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mainImage.setVisibility(View.VISIBLE);
                        mainImage.setImageBitmap(BlurUtils.blur(originalBitmap, patternStrength));
                    }
                });


                mainImage.setVisibility(View.VISIBLE);
                backgroundLayout.setVisibility(View.VISIBLE);
                blurSeekLayout.setVisibility(View.GONE);
                borderSeekLayout.setVisibility(View.GONE);
                effectLayout.setVisibility(View.GONE);
                frameOptionsLayout.setVisibility(View.GONE);
                displayLayout.setVisibility(View.GONE);
                smilyContainer.setVisibility(View.GONE);
                // If the blur listener is installed, this setProgress call fires it, and mainImage
                // shows the blur snapshot run at progress 0.
                blurSeek.setProgress(0);
                patternAdapter = new ImageAdapter(patternItems, patternRecycler, framedImage, activity, mainImage);
                LinearLayoutManager patternLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, true);
                patternRecycler.setLayoutManager(patternLayoutManager);
                patternAdapter.notifyDataSetChanged();
                patternRecycler.setAdapter(patternAdapter);
                // A tap loads the chosen pattern straight into mainImage. Glide skips its memory
                // and disk caches, so each tap decodes the resource again.
                patternRecycler.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), patternRecycler, new RecyclerItemClickListener.OnItemClickListener() {

                    @Override
                    public void onItemClick(View view, int position) {
                        ImageItem imageItem = patternItems.get(position);
                        mainImage.setVisibility(View.VISIBLE);
                        Glide.with(activity)
                                .load(imageItem.getResId())
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .into(mainImage);

                    }

                    @Override
                    public void onItemLongClick(View view, int position) {

                    }
                }));
                break;
            case R.id.llText:
                effectsButton.setSelected(false);
                textButton.setSelected(true);
                patternButton.setSelected(false);
                blurButton.setSelected(false);
                stickerButton.setSelected(false);
                borderButton.setSelected(false);
                cropButton.setSelected(false);
                frameBorderButton.setSelected(false);

                frameOptionsLayout.setVisibility(View.GONE);
                blurSeekLayout.setVisibility(View.GONE);
                borderSeekLayout.setVisibility(View.GONE);
                backgroundLayout.setVisibility(View.GONE);
                effectLayout.setVisibility(View.GONE);
                displayLayout.setVisibility(View.GONE);
                smilyContainer.setVisibility(View.GONE);
                // The result comes back through onActivityResult under code 444.
                startActivityForResult(new Intent(activity, TextActivity.class), 444);
                loadAdMobAd();
                break;
            case R.id.llRotate:
                clearSelection();
                showInterstitialAd();

                backgroundLayout.setVisibility(View.GONE);
                blurSeekLayout.setVisibility(View.GONE);
                effectLayout.setVisibility(View.GONE);
                borderSeekLayout.setVisibility(View.GONE);
                frameOptionsLayout.setVisibility(View.GONE);
                displayLayout.setVisibility(View.GONE);
                smilyContainer.setVisibility(View.GONE);
                // Each tap turns by 90 degrees, starting from what childImage currently shows, read
                // from its drawing cache.
                if (rotated) {

                    // The drawing cache is childImage rendered at its on-screen size, so the
                    // rotated bitmap is a render of the view, not the photo's native pixels.
                    Matrix matrix = new Matrix();
                    childImage.buildDrawingCache();
                    Bitmap shownBitmap = childImage.getDrawingCache();
                    matrix.postRotate(90);
                    // A 90-degree turn swaps the sides. Example: a 300x200 render becomes 200x300.
                    Bitmap rotateBitmap = Bitmap.createBitmap(shownBitmap, 0, 0, shownBitmap.getWidth(), shownBitmap.getHeight(), matrix, true);
                    childImage.setImageBitmap(rotateBitmap);
                    rotated = false;

                } else {

                    Matrix matrix = new Matrix();
                    childImage.buildDrawingCache();
                    Bitmap shownBitmap = childImage.getDrawingCache();
                    matrix.postRotate(90);
                    Bitmap rotateBitmap = Bitmap.createBitmap(shownBitmap, 0, 0, shownBitmap.getWidth(), shownBitmap.getHeight(), matrix, true);
                    childImage.setImageBitmap(rotateBitmap);
                    childImage.setTag(70);
                    rotated = true;

                }


                break;
            case R.id.llframeborder:
                effectsButton.setSelected(false);
                textButton.setSelected(false);
                patternButton.setSelected(false);
                blurButton.setSelected(false);
                stickerButton.setSelected(false);
                borderButton.setSelected(false);
                cropButton.setSelected(false);
                frameBorderButton.setSelected(true);
                frameOptionsLayout.setVisibility(View.VISIBLE);


                backgroundLayout.setVisibility(View.GONE);
                blurSeekLayout.setVisibility(View.GONE);
                effectLayout.setVisibility(View.GONE);
                borderSeekLayout.setVisibility(View.GONE);
                displayLayout.setVisibility(View.GONE);
                smilyContainer.setVisibility(View.GONE);
                // Frame picker. A tap decodes the chosen frame, stretches it over the original
                // photo with overlayBitmaps, and replaces the front photo with the result.
                LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
                frameRecycler.setLayoutManager(layoutManager);
                final FrameAdapter frameAdapter = new FrameAdapter(activity, frameDrawables);
                frameRecycler.setAdapter(frameAdapter);
                frameRecycler.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), frameRecycler, new RecyclerItemClickListener.OnItemClickListener() {

                    @Override
                    public void onItemClick(View view, int position) {
                        ResourceItem resourceItem = frameDrawables.get(position);
                        Bitmap frame = BitmapFactory.decodeResource(getResources(), resourceItem.getResId());
                        Bitmap framedBitmap = overlayBitmaps(frame, originalBitmap);
                        childImage.setImageBitmap(framedBitmap);
                    }


                    @Override
                    public void onItemLongClick(View view, int position) {

                    }
                }));

                break;
            // The ad hint icon only ends sticker editing.
            case R.id.imgAdLoad:
                clearSelection();

                break;
            case R.id.llcrop:
                frameBorderButton.setSelected(false);
                effectsButton.setSelected(false);
                textButton.setSelected(false);
                patternButton.setSelected(false);
                blurButton.setSelected(false);
                stickerButton.setSelected(false);
                borderButton.setSelected(false);
                cropButton.setSelected(true);
                frameOptionsLayout.setVisibility(View.GONE);
                blurSeekLayout.setVisibility(View.GONE);
                borderSeekLayout.setVisibility(View.GONE);
                backgroundLayout.setVisibility(View.GONE);
                effectLayout.setVisibility(View.GONE);
                displayLayout.setVisibility(View.GONE);
                smilyContainer.setVisibility(View.GONE);
                // The current original is stored in Global for the crop screen to read. The
                // sliders are reset: if the border listener is installed and its progress was not
                // zero, this fires it with 0, which gives the front photo a 2 px border.
                appGlobal.setBitmap(originalBitmap);
                borderSeek.setProgress(0);
                blurSeek.setProgress(0);
                // The result comes back through onActivityResult under code 10.
                startActivityForResult(new Intent(this, CropActivity.class), 10);
                break;
        }

    }
    @Override
    protected void onDestroy() {
        // Asks for a garbage collection before teardown, since this screen holds several full-size
        // bitmaps.
        System.gc();
        super.onDestroy();
    }
}

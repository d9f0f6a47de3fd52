/*
 * Lets the user type a short text, style it, save it as a PNG and hand the file path back to the
 * caller. onCreate wires the toolbar, the option buttons, horizontal RecyclerViews of fonts,
 * colours, shadow colours and textures, and four seek bars, then opens the text-entry dialog.
 * onClick opens one option panel at a time through hideAllViews followed by showView, while the
 * adapters and seek bars change textView's typeface, paint shader and shadow layer. The colour,
 * shadow and size fields are shared state: each new shadow or gradient is rebuilt from their
 * current values. Saving renders textViewLayout into Text_1.png in internal storage and returns
 * its path under the "text_path" extra.
 */
package com.priverex.square.images.Activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.priverex.square.images.R;
import com.priverex.square.images.adapter.ColorAdapter;
import com.priverex.square.images.adapter.FontAdapter;
import com.priverex.square.images.adapter.ShadowColorAdapter;
import com.priverex.square.images.adapter.TextureAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class TextActivity extends AppCompatActivity implements View.OnClickListener {


    //--------Text Related Variable---------//
    private AlertDialog textDialog;

    //--------Text Color Related variable------//
    private String textColor, shadowColor, secondaryTextColor;
    /**
     * Passed to setTextSize and also fixes the gradient band in applyGradient, which runs from y =
     * textSize to y = 2 * textSize.
     */
    private int textSize = 30;

    private RecyclerView fontRecycler, colorRecycler, shadowColorRecycler, textureRecycler;
    private ImageView saveButton;
    private Activity activity;

    /**
     * Derived from the shadow seek bars; both start at 0 and are reused whenever any shadow input
     * changes, so each change keeps the other two shadow values.
     */
    private int shadowOffset = 0;
    private int shadowRadius = 0;
    /**
     * isPrimaryColorSelected decides which colour field a colour pick writes; isSingleColorMode
     * decides whether applyGradient gets that colour twice. The single and multi buttons always
     * set both together.
     */
    private boolean isPrimaryColorSelected = true, isSingleColorMode = true;

    //Set Font List
    ArrayList<String> fontNames = new ArrayList<>();

    //Set Color List
    ArrayList<String> colorNames = new ArrayList<>();

    /**
     * Filled on a background thread with asset paths of the form "textures/<name>", then shown by
     * the texture gallery.
     */
    private ArrayList<String> texturePaths = new ArrayList<>();
    /**
     * Set as soon as loading starts, so opening the text-colour panel again never starts a second
     * listing.
     */
    private boolean texturesLoaded = false;
    private Typeface fontTypeface;
    TextView boldText, italicText, boldItalicText, normalStyleText;
    ImageView singleColorButton, multiColorButton;
    SeekBar textSizeSeekBar, opacitySeekBar, shadowOffsetSeekBar, shadowRadiusSeekBar;
    CheckBox colorCheckBox;


    LinearLayout addTextLayout, fontButton, textColorButton, shadowColorButton, textColorGalleryButton, fontLayout, colorMultiLayout, textStyleLayout, normalBoldLayout, textColorLayout, textBoldNormalLayout;
    TextView textView;
    FrameLayout textViewLayout;
    /**
     * Must be assigned before saveTextImage runs; onClick sets it right before saving.
     */
    File outputFile;

    /**
     * Picks the dialog theme by API level: a Holo light dialog theme from Honeycomb on, a plain
     * light theme below that. Used for the text-entry dialog.
     */
    public static ContextThemeWrapper createThemedContext(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            return new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        } else {
            return new ContextThemeWrapper(activity, android.R.style.Theme_Light_NoTitleBar);
        }
    }

    /**
     * Tiles the bitmap in both directions as the text paint's shader, replacing any gradient. A
     * null bitmap is ignored. invalidate is needed because the paint is changed directly rather
     * than through a TextView setter.
     */
    private void applyTextureBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            try {
                BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT,
                        Shader.TileMode.REPEAT);
                textView.getPaint().setShader(shader);
                textView.invalidate();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Lists the "textures" asset folder in doInBackground and builds the gallery in onPostExecute
     * on the UI thread, so the adapter only sees the finished list. If listing throws, the error
     * is printed and the gallery is still built from whatever texturePaths holds.
     */
    private void loadTextures() {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... params) {

                try {
                    // getAssets().list returns bare file names, so each one is prefixed with the
                    // folder to form a full asset path.
                    String[] list = getAssets().list("textures");
                    texturePaths.clear();
                    for (String str : list) {
                        texturePaths.add("textures/" + str);
                    }
                } catch (Exception ex) {
                    System.out.println("" + ex.toString());
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                showTextureGallery();
            }
        }.execute();
    }

    private void showTextureGallery() {

        final TextureAdapter textureAdapter = new TextureAdapter(activity, texturePaths);
        textureRecycler.setAdapter(textureAdapter);
        textureAdapter.setOnItemClickListener(new TextureAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Uri textureUri = Uri.parse("file:///android_asset/" + texturePaths.get(position));
                Glide.with(getApplicationContext()).load(textureUri).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap textureBitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                        applyTextureBitmap(textureBitmap);
                    }
                });
            }
        });
    }

    /**
     * Draws textViewLayout through its drawing cache and writes it to outputFile as a PNG; the
     * quality value 100 has no effect for the lossless PNG format. The path is returned even when
     * writing failed, because the IOException is only printed.
     */
    private String saveTextImage() {

        textViewLayout.setDrawingCacheEnabled(true);
        // Places the frame at the origin at its measured size so the cached bitmap matches the
        // size the frame was last measured at.
        textViewLayout.layout(0, 0, textViewLayout.getMeasuredWidth(), textViewLayout.getMeasuredHeight());
        Bitmap captureBitmap = textViewLayout.getDrawingCache(true);
        try {
            FileOutputStream out = new FileOutputStream(outputFile);
            captureBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            System.out.println("" + e.toString());
        }
        System.out.println("Robintext_path:" + outputFile.getAbsolutePath());
        return outputFile.getAbsolutePath();
    }

    /**
     * Closes any open option panel, then opens the dialog pre-filled with the current text.
     * onCreate calls it once at startup, and tapping the text calls it again.
     */
    public void addText() {
        hideAllViews(null);
        showTextInputDialog(textView.getText().toString());

    }

    /**
     * OK replaces textView's text with the field's contents and Cancel only dismisses. Any failure
     * while building the dialog is printed and no dialog appears.
     */
    public void showTextInputDialog(String text) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(createThemedContext(activity));
            builder.setTitle(R.string.enter_text);
            builder.setCancelable(true);

            final EditText input = new EditText(activity);
            input.setHint(R.string.enter_your_text);
            input.setText("" + text);
            // A plain text class without the multi-line flag keeps the input to a single line.
            input.setInputType(InputType.TYPE_CLASS_TEXT);
            builder.setView(input);

            builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    try {
                        if (dialog != null) {
                            dialog.dismiss();
                        }

                        textView.setText("" + input.getText().toString());
                    } catch (Exception e) {
                        System.out.println("" + e.toString());
                    }
                }
            });
            builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (dialog != null) {
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                            System.out.println("" + e.toString());
                        }
                    }

                }
            });
            textDialog = builder.create();
            textDialog.show();
            // getButton only returns the buttons after show() has created them, so the button
            // colours are set after showing.
            textDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.txt_light_gray));
            textDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.txt_light_gray));
        } catch (Exception e1) {
            System.out.println("" + e1.toString());
        }
    }

    /**
     * Builds a vertical gradient: color1 above y = textSize, a blend up to y = 2 * textSize, and
     * color2 below, because CLAMP extends the end colours. With textSize 30 the blend spans y 30
     * to 60. Passing the same colour twice gives solid text. A colour string that parseColor
     * cannot read is caught and printed, leaving the old shader.
     */
    public void applyGradient(String color1, String color2) {

        try {
            textView.getPaint().setShader(
                    new LinearGradient(0, (1 * textSize), 0,
                            (2 * textSize), new int[] {
                            Color.parseColor(color1),
                            Color.parseColor(color2) }, /*
                 * This is where I create the
                 * gradient on the actual text
                 */
                    new float[] { 0, 1 }, Shader.TileMode.CLAMP));
            textView.getPaint().setStrokeWidth(5);
            textView.invalidate();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Hides every visible option panel except currentView; null hides all five. Callers then show
     * currentView, so at most one panel stays open.
     */
    public void hideAllViews(final View currentView) {

        if (currentView != null) {

            if ((currentView != colorMultiLayout)
                    && colorMultiLayout.getVisibility() == View.VISIBLE) {
                hideView(colorMultiLayout);
            }


            if ((currentView != fontLayout)
                    && fontLayout.getVisibility() == View.VISIBLE) {
                hideView(fontLayout);
            }
            if ((currentView != textStyleLayout)
                    && textStyleLayout.getVisibility() == View.VISIBLE) {
                hideView(textStyleLayout);

            }
            if ((currentView != normalBoldLayout)
                    && normalBoldLayout.getVisibility() == View.VISIBLE) {
                hideView(normalBoldLayout);
            }
            if ((currentView != textColorLayout)
                    && textColorLayout.getVisibility() == View.VISIBLE) {
                hideView(textColorLayout);
            }

        } else {
            if (colorMultiLayout.getVisibility() == View.VISIBLE) {
                hideView(colorMultiLayout);
            }


            if (fontLayout.getVisibility() == View.VISIBLE) {
                hideView(fontLayout);
            }
            if (textStyleLayout.getVisibility() == View.VISIBLE) {
                hideView(textStyleLayout);
            }
            if (normalBoldLayout.getVisibility() == View.VISIBLE) {
                hideView(normalBoldLayout);
            }

            if (textColorLayout.getVisibility() == View.VISIBLE) {
                hideView(textColorLayout);
            }


        }
    }

    /*
     * Hides View over the Canvas Editing
     */
    public void hideView(final View view) {

        // From API 16 the panel fades to alpha 0 over 100 ms and becomes GONE only when the
        // animation ends; older versions hide it at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.animate().alpha(0f).setDuration(100).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    view.setVisibility(View.GONE);
                }
            });
        } else {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts only request code 555 with RESULT_OK. The "edttext_path" extra
        // carries the text itself, not a file path.
        if (requestCode == 555 && resultCode == RESULT_OK && data != null && data.getExtras() != null && data.getExtras().containsKey("edttext_path")) {

            // A missing or empty text leaves the current text unchanged.
            String edtText = data.getStringExtra("edttext_path");
            if (edtText != null && edtText.length() != 0) {
                try {
                    textView.setText(edtText);
                } catch (Exception e) {
                    System.out.println("" + e.toString());
                }
            }
        }
    }

    @Override
    public void onBackPressed() {

        // Set before super.onBackPressed(), which finishes the activity, so the caller gets
        // RESULT_CANCELED and no path.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {

        // Panel buttons open their panel, style labels restyle the text, and the colour-mode
        // buttons only flip flags.
        switch (view.getId()) {
            case R.id.imgSave:
                // A fixed file name in the app's internal files directory, so each save overwrites
                // the previous image.
                outputFile = new File(getFilesDir(), "Text_1.png");
                Intent intent = new Intent();
                // The image is written before setResult and finish, so the returned path already
                // exists when the caller reads it, unless writing failed.
                intent.putExtra("text_path", saveTextImage());
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;

            case R.id.llTextColor:
                try {
                    // Textures are listed the first time the text-colour panel opens, not in
                    // onCreate.
                    if (!texturesLoaded) {
                        loadTextures();
                        texturesLoaded = true;
                    }
                } catch (Exception ex) {
                    System.out.println("" + ex.toString());
                }
                hideAllViews(textColorLayout);
                showView(textColorLayout);
                break;

            case R.id.llShadowColor:
                // The shadow-colour button opens textStyleLayout, the panel shown for shadow
                // styling.
                hideAllViews(textStyleLayout);
                showView(textStyleLayout);
                break;

            case R.id.btn_textColor:
                hideAllViews(colorMultiLayout);
                showView(colorMultiLayout);
                break;

            case R.id.llFont:
                hideAllViews(fontLayout);
                showView(fontLayout);
                break;

            case R.id.llAddText:
                addText();
                break;

            // Only the flags change here; no colour is applied until the next colour pick.
            case R.id.btn_singleColor:
                isSingleColorMode = true;
                isPrimaryColorSelected = true;
                break;

            // After this, picks only change secondaryTextColor, and textColor keeps its last value
            // as the gradient's first colour.
            case R.id.btn_multiColor:
                isSingleColorMode = false;
                isPrimaryColorSelected = false;
                break;

            case R.id.llTextBoldNormal:
                hideAllViews(normalBoldLayout);
                showView(normalBoldLayout);
                break;

            case R.id.tvBItalic:
                // Passing the current typeface keeps the chosen font family and only changes its
                // style.
                textView.setTypeface(textView.getTypeface(), Typeface.BOLD_ITALIC);
                textView.invalidate();
                break;

            case R.id.tvBold:
                textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
                textView.invalidate();
                break;

            case R.id.tvItalic:
                textView.setTypeface(textView.getTypeface(), Typeface.ITALIC);
                textView.invalidate();
                break;

            case R.id.tvNormal:
                // Typeface.create derives a normal-style variant of the current font family.
                textView.setTypeface(Typeface.create(textView.getTypeface(), Typeface.NORMAL));
                textView.invalidate();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_textsticker);

        // A transparent window background stretched to full width and height, so only the layout's
        // own views are drawn.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        activity = this;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("");
        TextView txt = (TextView) toolbar.findViewById(R.id.txtTitle);
        txt.setText("ADD TEXT");
        saveButton = (ImageView) toolbar.findViewById(R.id.imgSave);
        saveButton.setVisibility(View.VISIBLE);
        saveButton.setOnClickListener(this);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        //--------------------Text Editor  Related-------------//

        textViewLayout = (FrameLayout) findViewById(R.id.textviewLayout);
        textView = (TextView) findViewById(R.id.textView);

        // Tapping the text itself reopens the entry dialog with its current contents.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    hideAllViews(null);
                    addText();

                } catch (Exception ex) {
                    System.out.println("" + ex.toString());
                }

            }
        });

        addTextLayout = (LinearLayout) findViewById(R.id.llAddText);
        fontButton = (LinearLayout) findViewById(R.id.llFont);
        textColorButton = (LinearLayout) findViewById(R.id.btn_textColor);
        shadowColorButton = (LinearLayout) findViewById(R.id.llShadowColor);
        textColorGalleryButton = (LinearLayout) findViewById(R.id.llTextColor);

        fontLayout = (LinearLayout) findViewById(R.id.llFontLayout);
        colorMultiLayout = (LinearLayout) findViewById(R.id.llColorMultiLayout);

        textStyleLayout = (LinearLayout) findViewById(R.id.textStyleLayout);
        normalBoldLayout = (LinearLayout) findViewById(R.id.llNormalBoldLayout);
        textColorLayout = (LinearLayout) findViewById(R.id.llTextColorLayout);
        textBoldNormalLayout = (LinearLayout) findViewById(R.id.llTextBoldNormal);

        singleColorButton = (ImageView) findViewById(R.id.btn_singleColor);
        multiColorButton = (ImageView) findViewById(R.id.btn_multiColor);

        addTextLayout.setOnClickListener(this);
        fontButton.setOnClickListener(this);
        textColorButton.setOnClickListener(this);
        shadowColorButton.setOnClickListener(this);
        textColorGalleryButton.setOnClickListener(this);
        textBoldNormalLayout.setOnClickListener(this);

        singleColorButton.setOnClickListener(this);
        multiColorButton.setOnClickListener(this);

        //Get Font List
        fontNames.clear();
        // Each FontFamily entry is used as an asset path for Typeface.createFromAsset when its
        // item is tapped.
        String[] fonts = getResources().getStringArray(R.array.FontFamily);
        Collections.addAll(this.fontNames, fonts);

        //Get Color List
        colorNames.clear();
        String[] colors = getResources().getStringArray(R.array.colorArray);
        Collections.addAll(this.colorNames, colors);

        fontRecycler = (RecyclerView) findViewById(R.id.recyclerViewFont);
        fontRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        fontRecycler.setItemAnimator(new DefaultItemAnimator());

        final FontAdapter fontAdapter = new FontAdapter(activity, fontNames);
        fontRecycler.setAdapter(fontAdapter);
        fontAdapter.setOnItemClickListener(new FontAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A new typeface is loaded from assets on every tap and replaces any bold or
                // italic style applied earlier.
                fontTypeface = Typeface.createFromAsset(activity.getAssets(), fontNames.get(position));
                textView.setTypeface(fontTypeface);
            }
        });

        //For Text Color

        colorRecycler = (RecyclerView) findViewById(R.id.recyclerViewColorGallery);
        colorRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        colorRecycler.setItemAnimator(new DefaultItemAnimator());

        final ColorAdapter colorAdapter = new ColorAdapter(activity, colorNames);
        colorRecycler.setAdapter(colorAdapter);
        colorAdapter.setOnItemClickListener(new ColorAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // In single-colour mode (the start) a pick sets textColor and is applied as a
                // solid gradient. In multi-colour mode it sets the gradient's second colour.
                if (isPrimaryColorSelected) {
                    textColor = colorNames.get(position);
                } else {
                    secondaryTextColor = colorNames.get(position);
                }
                if (isSingleColorMode) {
                    applyGradient(textColor, textColor);
                } else {
                    applyGradient(textColor, secondaryTextColor);
                }
            }
        });
        // Start colours are taken by index, so colorArray must hold at least 13 entries or get
        // throws IndexOutOfBoundsException.
        textColor = colorNames.get(11);
        secondaryTextColor = colorNames.get(12);

        //For Shadow Color
        shadowColorRecycler = (RecyclerView) findViewById(R.id.recyclerViewShadowcolorGallery);
        shadowColorRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        shadowColorRecycler.setItemAnimator(new DefaultItemAnimator());

        final ShadowColorAdapter shadowColorAdapter = new ShadowColorAdapter(activity, colorNames);
        shadowColorRecycler.setAdapter(shadowColorAdapter);
        shadowColorAdapter.setOnItemClickListener(new ShadowColorAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    shadowColor = colorNames.get(position);
                    // Clearing the shader lets setTextColor show, so picking a shadow colour drops
                    // any gradient or texture and draws the text in the current textColor.
                    textView.getPaint().setShader(null);
                    // The current radius and offset are reused so only the colour changes; the
                    // offset is applied equally to x and y.
                    textView.setShadowLayer(shadowRadius, shadowOffset, shadowOffset, Color.parseColor(shadowColor));
                    textView.setTextColor(Color.parseColor(textColor));
                    textView.invalidate();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        // A default is needed because the shadow seek bars parse shadowColor before any shadow
        // pick. This needs colorArray to hold at least 21 entries.
        shadowColor = colorNames.get(20);
        //For Texture Pattern
        textureRecycler = (RecyclerView) findViewById(R.id.recyclerViewTexturnPattern);
        textureRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        textureRecycler.setItemAnimator(new DefaultItemAnimator());

        textSizeSeekBar = (SeekBar) findViewById(R.id.seekBarTextSize);
        textSizeSeekBar.setOnSeekBarChangeListener(seekBarListener);

        opacitySeekBar = (SeekBar) findViewById(R.id.textOpacitySeekBar);
        opacitySeekBar.setOnSeekBarChangeListener(seekBarListener);

        shadowOffsetSeekBar = (SeekBar) findViewById(R.id.shadwoXYSeekBar);
        shadowOffsetSeekBar.setOnSeekBarChangeListener(seekBarListener);

        shadowRadiusSeekBar = (SeekBar) findViewById(R.id.shadowRadiosSeekBar);
        shadowRadiusSeekBar.setOnSeekBarChangeListener(seekBarListener);

        colorCheckBox = (CheckBox) findViewById(R.id.colorCheckBox);
        colorCheckBox.setOnClickListener(emptyClickListener);

        //--------Hide all Opetion View Once PopUp Close---------//

        addText();

        normalStyleText = (TextView) findViewById(R.id.tvNormal);
        normalStyleText.setOnClickListener(this);

        boldText = (TextView) findViewById(R.id.tvBold);
        boldText.setOnClickListener(this);

        italicText = (TextView) findViewById(R.id.tvItalic);
        italicText.setOnClickListener(this);

        boldItalicText = (TextView) findViewById(R.id.tvBItalic);
        boldItalicText.setOnClickListener(this);
    }

    /**
     * Counterpart of hideView: from API 16 the panel fades back to alpha 1 over 100 ms and becomes
     * VISIBLE only when the fade ends, which also restores the alpha hideView set to 0.
     */
    public void showView(final View view) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.animate().alpha(1f).setDuration(100).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    view.setVisibility(View.VISIBLE);
                }
            });
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    View.OnClickListener emptyClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

        }
    };

    /**
     * One listener serves all four seek bars, dispatching on the bar's id. Changes apply live
     * while dragging and also when progress is set in code.
     */
    SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {

            switch (seekBar.getId()) {
                case R.id.seekBarTextSize:
                    // The progress value is used directly as the size. A gradient already on the
                    // text keeps its old band until the next colour pick rebuilds it with the new
                    // textSize.
                    textSize = progress;
                    textView.setTextSize(textSize);
                    break;

                case R.id.textOpacitySeekBar:
                    try {
                        // Progress is scaled to an alpha between 0 and 1: 100 gives fully opaque,
                        // 50 half transparent.
                        textView.setAlpha(progress / 100.0f);
                    } catch (Exception ex) {
                        System.out.println("" + ex.toString());
                    }
                    break;

                case R.id.shadwoXYSeekBar:

                    // Integer division centres the offset on 0: progress 0 gives -10, 50 gives 0
                    // and 100 gives 10, moving the shadow diagonally up-left or down-right.
                    shadowOffset = progress / 5 - 10;
                    textView.setShadowLayer(shadowRadius, shadowOffset,
                            shadowOffset, Color.parseColor(shadowColor));
                    textView.invalidate();
                    break;

                case R.id.shadowRadiosSeekBar:

                    // Integer division gives a coarse radius: progress 0 to 4 gives 0, and 100
                    // gives 20.
                    shadowRadius = progress / 5;
                    textView.setShadowLayer(shadowRadius, shadowOffset,
                            shadowOffset, Color.parseColor(shadowColor));
                    textView.invalidate();
                    break;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

    };
}

/*
 * Lets the user type text and style it, then turns it into a sticker. Typing updates a TextView
 * preview. Buttons pick the style and toggle a shadow, a seek bar sets the size, a font gallery
 * sets the typeface, and a colour gallery colours either the text or the background, chosen by two
 * mode flags. OK draws the preview's enclosing layout into a bitmap and hands it to
 * MasterActivity.getInstance().addSticker. It then shows an ad and closes; Cancel just closes.
 */
package com.melneria.trollphotomaker.text;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melneria.trollphotomaker.MasterActivity;
import com.melneria.trollphotomaker.R;
import com.melneria.trollphotomaker.ads.AdManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class TextActivity extends Activity  implements View.OnClickListener{
    private TextView preview;
    private EditText editText;
    private RelativeLayout layout;
    /**
     * Tracks whether the shadow is on, so the shadow button acts as a toggle; the Normal button
     * turns it off too.
     */
    private boolean shadowOn =false;
    /**
     * These two flags are always set together by the CheckTextColor and bgColor buttons. They
     * start in text-colour mode, so colour picks go to the text until bgColor is tapped.
     */
    private boolean textColorMode = true;
    private boolean isBackgroundColor;
    private String[] colors;
    private int textColor;
    /**
     * Stays null until a font is picked; TextView.setTypeface(null, style) then falls back to the
     * default typeface for that style.
     */
    private Typeface typeface;
    private int bgColorValue;
    private AdManager adManager;
    private int screenHeight;
    private int screenWidth;

    SeekBar.OnSeekBarChangeListener textSizeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Maps progress in tenths to scaled pixels, so a progress of 250 gives a 25 sp text
            // size.
            preview.setTextSize(progress/10f);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };


    /**
     * Sets all four style buttons to their normal image, so each style handler can then highlight
     * only its own button.
     */
    private void resetButtonBackgrounds(){
        findViewById(R.id.normalBtn).setBackgroundResource(R.mipmap.btn_normal);
        findViewById(R.id.boldBtn).setBackgroundResource(R.mipmap.btn_bold);
        findViewById(R.id.italicBtn).setBackgroundResource(R.mipmap.btn_italic);
        findViewById(R.id.bolditalicBtn).setBackgroundResource(R.mipmap.btn_bolditalic);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Stops the window from resizing when the keyboard opens; the constant needs API 11,
            // hence the version check.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }

        setContentView(R.layout.activity_text);

        //Google Ad view
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        adManager =new AdManager(TextActivity.this);


        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        try {
            screenWidth = displayMetrics.widthPixels;
            screenHeight = displayMetrics.heightPixels;
        } catch (Exception e){
            e.printStackTrace();
        }

        editText=findViewById(R.id.editfield);

        // The watcher copies the text into preview on every change. It only runs once the user
        // edits, and by then preview has been assigned below.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                preview.setText(editText.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        layout =findViewById(R.id.textlyt);
        preview=findViewById(R.id.signaturePreview);



        //Text Size
        preview.setTextSize(20);

        findViewById(R.id.okBtn).setOnClickListener(this);
        findViewById(R.id.OkTextBtn).setOnClickListener(this);
        findViewById(R.id.cancelTextBtn).setOnClickListener(this);

        //Text Types
        findViewById(R.id.normalBtn).setOnClickListener(this);
        findViewById(R.id.boldBtn).setOnClickListener(this);
        findViewById(R.id.italicBtn).setOnClickListener(this);
        findViewById(R.id.bolditalicBtn).setOnClickListener(this);
        findViewById(R.id.shadowBtn).setOnClickListener(this);
        findViewById(R.id.CheckTextColor).setOnClickListener(this);
        findViewById(R.id.bgColor).setOnClickListener(this);



        SeekBar textSizeSeekbar = findViewById(R.id.textSizeSeekbar);
        textSizeSeekbar.setOnSeekBarChangeListener(textSizeListener);

        // Finding the gallery
        FontAdapter fontAdapter = new FontAdapter(this);
        final Gallery gallery = findViewById(R.id.fontGallery);

        //Setting the adapter
        gallery.setAdapter(fontAdapter);

        //item click listener
        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemSelected, int selectedItemPosition,
                                    long selectedId) {



                // Replaces the stored typeface, so a later style button keeps this font and
                // changes only bold or italic.
                typeface = Typeface.createFromAsset(getAssets(), FontAdapter.fonts[selectedItemPosition]);
                preview.setTypeface(typeface);

            }
        });


        // Read from the same resource as ColorAdapter, so a gallery position picks the same colour
        // that the cell shows.
        colors = getResources().getStringArray(R.array.colorFamily);
        Gallery pickerView=findViewById(R.id.picker);
        pickerView.setAdapter(new ColorAdapter(this));
        pickerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (textColorMode) {
                    textColor = Color.parseColor(colors[position]);
                    preview.setTextColor(textColor);

                } else if(isBackgroundColor) {
                    // A picked background is drawn at 80 % of the colour's alpha; an opaque colour
                    // becomes alpha 204.
                    bgColorValue=  withAlpha(Color.parseColor(colors[position]), 0.8f);
                    preview.setBackgroundColor(bgColorValue);
                }

            }
        });


    }

    public static Bitmap captureView(View view) {

        // Sized to the view's current width and height, so the view must already be laid out; a
        // zero size makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable bgDrawable =view.getBackground();
        if (bgDrawable!=null) {
            bgDrawable.draw(canvas);
        }   else{
            view.draw(canvas);
        }

        return bitmap;
    }

    public int withAlpha(int color, float ratio) {
        // Scales only the alpha channel and rounds it; 255 × 0.8 = 204 and 128 × 0.8 = 102.4,
        // which rounds to 102.
        return Color.argb(Math.round(Color.alpha(color) * ratio), Color.red(color), Color.green(color), Color.blue(color));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancelTextBtn: finish();
                break;
            case R.id.OkTextBtn:
                Bitmap finalBitmap = captureView(layout);
                // Relies on MasterActivity's static instance being set; the bitmap is handed over
                // before this activity finishes.
                MasterActivity.getInstance().addSticker(finalBitmap);
                adManager.showAd();
                finish();
                break;
            case  R.id.okBtn:
                // Copies the text only when it is not empty, so tapping OK on an empty field keeps
                // the last preview text.
                if(editText.getText().length()!=0){
                    preview.setText(editText.getText().toString());
                }
                break;
            case R.id.normalBtn:
                resetButtonBackgrounds();
                findViewById(R.id.normalBtn).setBackgroundResource(R.mipmap.btn_normal_hover);
                preview.setTypeface(typeface, Typeface.NORMAL);
                // Normal also clears the paint flags and the shadow, while the other style buttons
                // change only the typeface style and leave the shadow as it is.
                preview.setPaintFlags(0);
                preview.setShadowLayer(0, 0, 0, 0);
                shadowOn = false;
                break;
            case R.id.boldBtn:
                resetButtonBackgrounds();
                findViewById(R.id.boldBtn).setBackgroundResource(R.mipmap.btn_bold_hover);
                preview.setTypeface(typeface, Typeface.BOLD);
                break;
            case R.id.italicBtn:
                resetButtonBackgrounds();
                findViewById(R.id.italicBtn).setBackgroundResource(R.mipmap.btn_italic_hover);
                preview.setTypeface(typeface, Typeface.ITALIC);
                break;
            case R.id.bolditalicBtn:
                resetButtonBackgrounds();
                findViewById(R.id.bolditalicBtn).setBackgroundResource(R.mipmap.btn_bolditalic_hover);
                preview.setTypeface(typeface, Typeface.BOLD_ITALIC);
                break;
            case R.id.shadowBtn:
                if(!shadowOn) {
                    // Adds a shadow with radius 5, offset 4,4 in black; a radius of 0 below
                    // removes it.
                    preview.setShadowLayer(5, 4, 4, Color.BLACK);
                    shadowOn = true;
                    findViewById(R.id.shadowBtn).setBackgroundResource(R.mipmap.btn_shadow_hover);

                } else{
                    preview.setShadowLayer(0, 0, 0, 0);
                    shadowOn = false;
                    findViewById(R.id.shadowBtn).setBackgroundResource(R.mipmap.btn_shadow);
                }
                break;
            case R.id.CheckTextColor:
                isBackgroundColor = false;
                textColorMode = true;
                findViewById(R.id.bgColor).setBackgroundResource(R.mipmap.btn_background_color);
                findViewById(R.id.CheckTextColor).setBackgroundResource(R.mipmap.btn_text_color_hover);
                break;
            case R.id.bgColor:
                isBackgroundColor = true;
                textColorMode = false;
                findViewById(R.id.bgColor).setBackgroundResource(R.mipmap.btn_background_color_hover);
                findViewById(R.id.CheckTextColor).setBackgroundResource(R.mipmap.btn_text_color);
                break;
            default:
                break;

        }
    }
}

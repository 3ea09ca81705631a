/*
 * Checks the text editor screen that the canvas's text button opens. The preview follows the field
 * and the style, shadow, size, font and colour controls. Of the two closing buttons, one adds a
 * sticker to the canvas and the other adds nothing. setUp starts MasterActivity first, so the
 * canvas exists while the editor runs. Button states are read from the resource that each button's
 * background was made from.
 */
package com.melneria.trollphotomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melneria.trollphotomaker.multitouch.photosortr.PhotoSortrView;
import com.melneria.trollphotomaker.text.TextActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TextActivityTest {
    private PhotoSortrView canvas;
    private TextActivity text;
    private TextView preview;

    @Before
    public void setUp() {
        MasterActivity master = Robolectric.buildActivity(MasterActivity.class).setup().get();
        canvas = master.findViewById(R.id.photoSortrView);
        master.findViewById(R.id.textBtn).performClick();
        // The editor is built from the intent MasterActivity started, the same way the app opens
        // it.
        text = Robolectric.buildActivity(TextActivity.class, shadowOf(master).getNextStartedActivity()).setup().get();
        preview = text.findViewById(R.id.signaturePreview);
    }

    private void click(int id) {
        text.findViewById(id).performClick();
    }

    private int background(int id) {
        // Robolectric records the resource a drawable was created from, which tells a button's
        // plain image apart from its hover image.
        return shadowOf(text.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /**
     * Clicks the gallery item at position with no item view, and uses the position as its id too.
     */
    private void pick(int galleryId, int position) {
        ((Gallery) text.findViewById(galleryId)).performItemClick(null, position, position);
    }

    @Test
    public void typingShowsInThePreviewAndOkWithAnEmptyFieldKeepsIt() {
        CharSequence sample = preview.getText();
        // With the field still empty, the ok button leaves the sample preview text as it was.
        click(R.id.okBtn);
        assertEquals(sample, preview.getText());
        ((EditText) text.findViewById(R.id.editfield)).setText("Hello");
        // Setting the field's text updates the preview without pressing ok.
        assertEquals("Hello", preview.getText().toString());
    }

    @Test
    public void styleButtonsSetTheStyleAndMarkOnlyTheirButton() {
        int[][] buttons = {
                {R.id.boldBtn, Typeface.BOLD, R.mipmap.btn_bold_hover},
                {R.id.italicBtn, Typeface.ITALIC, R.mipmap.btn_italic_hover},
                {R.id.bolditalicBtn, Typeface.BOLD_ITALIC, R.mipmap.btn_bolditalic_hover},
                {R.id.normalBtn, Typeface.NORMAL, R.mipmap.btn_normal_hover}};
        pick(R.id.fontGallery, 1);
        for (int[] button : buttons) {
            click(button[0]);
            assertEquals(button[1], preview.getTypeface().getStyle());
            // The clicked button shows its hover image.
            assertEquals(button[2], background(button[0]));
        }
        // The loop ends on normal, and bold is back to its plain image, so only the last clicked
        // button is marked.
        assertEquals(R.mipmap.btn_bold, background(R.id.boldBtn));
    }

    @Test
    public void shadowTurnsOnAndOff() {
        click(R.id.shadowBtn);
        // Turning the shadow on gives a radius of 5 and the hover image; turning it off gives 0
        // and the plain image.
        assertEquals(5, preview.getShadowRadius(), 0);
        assertEquals(R.mipmap.btn_shadow_hover, background(R.id.shadowBtn));
        click(R.id.shadowBtn);
        assertEquals(0, preview.getShadowRadius(), 0);
        assertEquals(R.mipmap.btn_shadow, background(R.id.shadowBtn));
    }

    @Test
    public void seekBarSetsTheTextSize() {
        ((SeekBar) text.findViewById(R.id.textSizeSeekbar)).setProgress(350);
        // A progress of 350 gives a text size of 35, a tenth of the progress.
        assertEquals(35, preview.getTextSize(), 0.01);
    }

    @Test
    public void fontGallerySetsTheTypeface() {
        Typeface before = preview.getTypeface();
        pick(R.id.fontGallery, 1);
        // assertNotSame proves only that a different Typeface object is set, not which font it is.
        assertNotSame(before, preview.getTypeface());
    }

    @Test
    public void pickerColoursTheTextOrTheBackground() {
        String[] colors = text.getResources().getStringArray(R.array.colorFamily);
        pick(R.id.picker, 2);
        // By default the picker colours the text, and position 2 gives the array's third colour.
        assertEquals(Color.parseColor(colors[2]), preview.getCurrentTextColor());

        // After bgColor, the picker colours the background instead and leaves the text colour
        // alone.
        click(R.id.bgColor);
        pick(R.id.picker, 3);
        assertEquals(Color.parseColor(colors[2]), preview.getCurrentTextColor());
        int background = ((ColorDrawable) preview.getBackground()).getColor();
        // The background keeps the picked colour's red, green and blue, but with an alpha of 204
        // out of 255.
        assertEquals(204, Color.alpha(background));
        assertEquals(Color.parseColor(colors[3]) & 0xFFFFFF, background & 0xFFFFFF);

        // CheckTextColor sends the picker back to the text, and the background keeps its colour.
        click(R.id.CheckTextColor);
        pick(R.id.picker, 4);
        assertEquals(Color.parseColor(colors[4]), preview.getCurrentTextColor());
        assertEquals(background, ((ColorDrawable) preview.getBackground()).getColor());
    }

    @Test
    public void okPutsTheTextOnTheCanvasShowsTheInterstitialAndReturns() {
        // OkTextBtn adds one sticker to the canvas, shows one interstitial, seen as one line under
        // the InterstitialAd tag, and finishes the editor.
        click(R.id.OkTextBtn);
        assertEquals(1, canvas.photos.size());
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
        assertTrue(text.isFinishing());
    }

    @Test
    public void cancelReturnsWithNoSticker() {
        // Cancel adds no sticker and finishes the editor.
        click(R.id.cancelTextBtn);
        assertEquals(0, canvas.photos.size());
        assertTrue(text.isFinishing());
    }
}

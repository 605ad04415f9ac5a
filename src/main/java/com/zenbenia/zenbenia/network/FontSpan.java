package com.zenbenia.zenbenia.network;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.ScrollingMovementMethod;
import android.text.style.MetricAffectingSpan;
import android.util.TypedValue;
import android.widget.TextView;

import com.zenbenia.zenbenia.R;

/**
 * Span that sets one typeface for both measuring and drawing. This keeps line breaks computed from
 * the same glyph widths that end up on screen.
 */
public class FontSpan extends MetricAffectingSpan {
    // An <code>android.graphics.Typeface</code> object.
    private final Typeface typeface;

    /**
     * Load the {@link android.graphics.Typeface} and apply to a {@link android.text.Spannable}.
     */
    public FontSpan(Typeface typeface) {
        this.typeface = typeface;
    }


    /**
     * Create a scrollable white textview with the primary font
     * @param text the text to be displayed
     * @param context the context
     * @return a TextView showing the text
     */
    public static TextView createTextView(String text, Context context){
        TextView textView = new TextView(context);
        textView.setTypeface(LuL.primaryFont);
        textView.setTextColor(LuL.getResColor(R.color.white));
        // The float overload of setTextSize is in sp, so the size follows the user's font scale.
        textView.setTextSize(17f);
        //left top right bottom in pixels
        textView.setPadding(toPixels(30), toPixels(15), toPixels(10), toPixels(14));
        textView.setText(text);
        // Long text scrolls inside the view instead of being clipped.
        textView.setMovementMethod(new ScrollingMovementMethod());
        return textView;
    }

    /**
     * Create a spannable string in the primary font
     * @param stringId the stringId
     * @return the string resource as a SpannableString
     */
    public static SpannableString createSpannableText(int stringId) {
        String text = LuL.getResString(stringId);
        SpannableString spannableString = new SpannableString(text);
        // The span covers the whole string. With EXCLUSIVE_EXCLUSIVE, text later inserted at
        // either end does not take this font.
        spannableString.setSpan(new FontSpan(LuL.primaryFont), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }


    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setTypeface(typeface);
        // The subpixel flag is ORed into the existing flags, so flags already set on the paint are
        // kept.
        ds.setFlags(ds.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        // Measuring must use the same typeface as drawing, or measured widths will not match the
        // drawn text.
        paint.setTypeface(typeface);
        paint.setFlags(paint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }



    /**
     * Create a scrollable white textview with the secondary font
     * @param stringId the stringId
     * @param context the context that this will get used in
     * @return a TextView showing the string resource
     */
    public static TextView createTextViewWithFont(int stringId, Context context){
        String text = LuL.getResString(stringId);
        TextView textView = new TextView(context);
        textView.setTypeface(LuL.secondaryFont);
        textView.setTextColor(LuL.getResColor(R.color.white));
        textView.setTextSize(17f);
        //left top right bottom in pixels
        textView.setPadding(toPixels(25), toPixels(15), toPixels(10), toPixels(14));
        textView.setText(text);
        textView.setMovementMethod(new ScrollingMovementMethod());
        return textView;
    }


    /**
     * Same layout as createTextViewWithFont, but with the primary font.
     */
    public static TextView createTextViewFromId(int stringId, Context context){
        String text = LuL.getResString(stringId);
        TextView textView = new TextView(context);
        textView.setTypeface(LuL.primaryFont);
        textView.setTextColor(LuL.getResColor(R.color.white));
        textView.setTextSize(17f);
        //left top right bottom in pixels
        textView.setPadding(toPixels(25), toPixels(15), toPixels(10), toPixels(14));
        textView.setText(text);
        textView.setMovementMethod(new ScrollingMovementMethod());
        return textView;
    }

    //converts dp to px
    public static int toPixels(int dp) {
        // applyDimension returns a float and the cast truncates it. At density 1.5, 10 dp gives 15
        // px and 7 dp gives 10 px, because 10.5 is truncated.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, LuL.getAppContext().getResources().getDisplayMetrics());
    }
}

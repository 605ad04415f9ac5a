/*
 * A text view that, when inflated with attributes, reads the first MyTextView styleable attribute
 * to pick its font. The value "ShareTech" selects fonts/ShareTech.ttf, and anything else,
 * including no value, selects fonts/PressStart2P.ttf. The same styleable as MyTextView is reused
 * here, so both classes accept one shared XML attribute.
 */
package com.zenbenia.zenbenia.network;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;

import com.zenbenia.zenbenia.R;
import android.util.AttributeSet;

public class PressStart2P extends AppCompatTextView {
    public PressStart2P(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont(attrs);
    }

    private void applyFont(AttributeSet attrs) {
        // Views created in code with no attribute set keep the platform default typeface.
        if(attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MyTextView);
            // Reads the attribute at index 0 of the styleable, which is null if the layout leaves
            // it out.
            String fontToUseFromStyle = a.getString(0);
            if (fontToUseFromStyle != null && fontToUseFromStyle.equals("ShareTech")){
                Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/ShareTech.ttf");
                setTypeface(myTypeface);
            }
            else {
                // PressStart2P.ttf is the default whenever the attribute is not exactly
                // "ShareTech".
                Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/PressStart2P.ttf");
                setTypeface(myTypeface);
            }
            // The TypedArray is recycled only after the value has been taken from it.
            a.recycle();

        }

    }

    public PressStart2P(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(attrs);
    }

    public PressStart2P(Context context) {
        super(context);
        applyFont(null);
    }
}

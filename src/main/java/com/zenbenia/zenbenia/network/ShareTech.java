/*
 * A text view that, when inflated with attributes, always ends up with fonts/ShareTech.ttf. It
 * still reads the first MyTextView styleable attribute, but both branches load the same asset, so
 * the attribute value does not change the result. A view built in code with null attributes keeps
 * the default typeface.
 */
package com.zenbenia.zenbenia.network;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;

import com.zenbenia.zenbenia.R;
import android.util.AttributeSet;

public class ShareTech extends AppCompatTextView {
    public ShareTech(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont(attrs);
    }

    private void applyFont(AttributeSet attrs) {
        // The one-argument constructor passes null, so code-created instances skip font loading.
        if(attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MyTextView);
            // The first attribute of the shared MyTextView styleable is read at index 0. It is
            // null when the layout does not set it.
            String fontToUseFromStyle = a.getString(0);
            if (fontToUseFromStyle != null && fontToUseFromStyle.equals("ShareTech")){
                Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/ShareTech.ttf");
                setTypeface(myTypeface);
            }
            else {
                // This branch loads the same asset as the "ShareTech" branch above.
                Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/ShareTech.ttf");
                setTypeface(myTypeface);
            }
            // Recycling comes after the string has been read, as TypedArray requires.
            a.recycle();

        }

    }

    public ShareTech(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(attrs);
    }

    public ShareTech(Context context) {
        super(context);
        applyFont(null);
    }
}

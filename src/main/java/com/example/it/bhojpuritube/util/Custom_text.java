/*
 * A text view that draws its text in the bold Poppins font loaded from the app's assets. Each of
 * its three constructors sets that font, so it applies whether the view is built in code or
 * inflated from XML, with or without a style.
 */
package com.example.it.bhojpuritube.util;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class Custom_text extends AppCompatTextView {
    private Context c;

    public Custom_text(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.c=context;
        // The font file is loaded again for every new instance, and a missing asset makes
        // construction fail with an exception.
        Typeface tfs= Typeface.createFromAsset(c.getAssets(), "fonts/Poppins-Bold.ttf");
        setTypeface(tfs);

    }

    public Custom_text(Context context ) {
        super(context);
        this.c=context;
        Typeface tfs= Typeface.createFromAsset(c.getAssets(), "fonts/Poppins-Bold.ttf");
        setTypeface(tfs);
    }

    public Custom_text(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.c=context;
        Typeface tfs= Typeface.createFromAsset(c.getAssets(), "fonts/Poppins-Bold.ttf");
        setTypeface(tfs);
    }
}

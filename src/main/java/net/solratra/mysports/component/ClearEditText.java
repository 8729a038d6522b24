/*
 * Lets layouts and code use this type while keeping every AppCompatEditText feature; all three
 * constructors pass their arguments straight to the parent.
 */
package net.solratra.mysports.component;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * Adds no behaviour to EditText beyond the code and XML constructors.
 */
public class ClearEditText extends AppCompatEditText {

    public ClearEditText(Context context) {
        super(context);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

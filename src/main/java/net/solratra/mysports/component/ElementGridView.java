/*
 * A `GridView` that only passes its three constructors through to the parent. Measuring, layout
 * and scrolling are unchanged, so it acts exactly like a plain `GridView`.
 */
package net.solratra.mysports.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ElementGridView extends GridView {
    public ElementGridView(Context context) {
        super(context);
    }

    public ElementGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ElementGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

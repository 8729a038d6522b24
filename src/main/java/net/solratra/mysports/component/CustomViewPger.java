/*
 * A `ViewPager` with only the two standard constructors; it adds nothing and paging works exactly
 * as in its parent.
 */
package net.solratra.mysports.component;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class CustomViewPger extends ViewPager {
    public CustomViewPger(Context context) {
        super(context);
    }

    public CustomViewPger(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

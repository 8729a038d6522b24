/*
 * Adds no behaviour: the constructor passes the context and orientation straight to the
 * support-library decoration it extends.
 */
package net.solratra.mysports.component.smartrefreshlayout.decoration;

import android.content.Context;

/**
 * 列表分割线. The support library decoration, drawn with the theme's android:listDivider;
 * orientation is 0 (HORIZONTAL) or 1 (VERTICAL).
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}

/*
 * Adapts any View into a RefreshHeader by passing it to the InternalAbstract constructor; the
 * class adds no fields or methods of its own.
 */
package net.solratra.mysports.component.smartrefreshlayout.impl;

import android.annotation.SuppressLint;
import android.view.View;

import net.solratra.mysports.component.smartrefreshlayout.api.RefreshHeader;
import net.solratra.mysports.component.smartrefreshlayout.internal.InternalAbstract;

@SuppressLint("ViewConstructor")
public class RefreshHeaderWrapper extends InternalAbstract implements RefreshHeader {

    public RefreshHeaderWrapper(View wrapper) {
        super(wrapper);
    }

}

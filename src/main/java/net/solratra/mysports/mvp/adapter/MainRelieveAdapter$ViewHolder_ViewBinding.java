/*
 * Connects a MainRelieveAdapter.ViewHolder to the views of one inflated row. The constructor
 * stores each view found by id on the holder's eleven fields, and unbind sets the same fields back
 * to null. Only a heading, five covers and five titles are bound, even if the layout holds other
 * ids.
 */
package net.solratra.mysports.mvp.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.solratra.mysports.R;
import net.solratra.mysports.component.CustomRoundAngleImageView;

public class MainRelieveAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MainRelieveAdapter.ViewHolder target;

  @UiThread
  public MainRelieveAdapter$ViewHolder_ViewBinding(MainRelieveAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws an IllegalStateException naming the quoted field when the id is missing from source
    // or the view is of another class, so a mismatched layout fails as soon as the holder is
    // bound.
    target.tv_theme_title = Utils.findRequiredViewAsType(source, R.id.tv_theme_title, "field 'tv_theme_title'", TextView.class);
    // The first cover must be a CustomRoundAngleImageView in the layout, to match the holder's
    // field type.
    target.iv_01 = Utils.findRequiredViewAsType(source, R.id.iv_01, "field 'iv_01'", CustomRoundAngleImageView.class);
    target.tv_01 = Utils.findRequiredViewAsType(source, R.id.tv_01, "field 'tv_01'", TextView.class);
    target.iv_02 = Utils.findRequiredViewAsType(source, R.id.iv_02, "field 'iv_02'", ImageView.class);
    target.tv_02 = Utils.findRequiredViewAsType(source, R.id.tv_02, "field 'tv_02'", TextView.class);
    target.iv_03 = Utils.findRequiredViewAsType(source, R.id.iv_03, "field 'iv_03'", ImageView.class);
    target.tv_03 = Utils.findRequiredViewAsType(source, R.id.tv_03, "field 'tv_03'", TextView.class);
    target.iv_04 = Utils.findRequiredViewAsType(source, R.id.iv_04, "field 'iv_04'", ImageView.class);
    target.tv_04 = Utils.findRequiredViewAsType(source, R.id.tv_04, "field 'tv_04'", TextView.class);
    target.iv_05 = Utils.findRequiredViewAsType(source, R.id.iv_05, "field 'iv_05'", ImageView.class);
    target.tv_05 = Utils.findRequiredViewAsType(source, R.id.tv_05, "field 'tv_05'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is cleared first, so a second unbind finds null and throws.
    MainRelieveAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_theme_title = null;
    target.iv_01 = null;
    target.tv_01 = null;
    target.iv_02 = null;
    target.tv_02 = null;
    target.iv_03 = null;
    target.tv_03 = null;
    target.iv_04 = null;
    target.tv_04 = null;
    target.iv_05 = null;
    target.tv_05 = null;
  }
}

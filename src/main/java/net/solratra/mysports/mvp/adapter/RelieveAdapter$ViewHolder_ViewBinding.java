/*
 * Fills the fifteen view fields of RelieveAdapter.ViewHolder from an inflated row, and empties
 * them again. The constructor looks up each id under source and stores the view, already cast, in
 * the matching field of target. unbind later sets every one of those fields to null and forgets
 * target. The two calls form one cycle per binding, so the same object cannot be unbound a second
 * time.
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

public class RelieveAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; a null value afterwards marks the bindings as
   * cleared.
   */
  private RelieveAdapter.ViewHolder target;

  @UiThread
  public RelieveAdapter$ViewHolder_ViewBinding(RelieveAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an IllegalStateException quoting the field text if the id is missing
    // under source or the view has another type, so the layout must contain every id listed here.
    target.tv_theme_title = Utils.findRequiredViewAsType(source, R.id.tv_theme_title, "field 'tv_theme_title'", TextView.class);
    // iv_01 alone is looked up as the rounded image view class, so the layout's view with this id
    // must be of that type.
    target.iv_01 = Utils.findRequiredViewAsType(source, R.id.iv_01, "field 'iv_01'", CustomRoundAngleImageView.class);
    target.tv_01 = Utils.findRequiredViewAsType(source, R.id.tv_01, "field 'tv_01'", TextView.class);
    target.tv_01_commentCount = Utils.findRequiredViewAsType(source, R.id.tv_01_commentCount, "field 'tv_01_commentCount'", TextView.class);
    target.iv_02 = Utils.findRequiredViewAsType(source, R.id.iv_02, "field 'iv_02'", ImageView.class);
    target.tv_02 = Utils.findRequiredViewAsType(source, R.id.tv_02, "field 'tv_02'", TextView.class);
    target.tv_02_commentCount = Utils.findRequiredViewAsType(source, R.id.tv_02_commentCount, "field 'tv_02_commentCount'", TextView.class);
    target.iv_03 = Utils.findRequiredViewAsType(source, R.id.iv_03, "field 'iv_03'", ImageView.class);
    target.tv_03 = Utils.findRequiredViewAsType(source, R.id.tv_03, "field 'tv_03'", TextView.class);
    target.tv_03_commentCount = Utils.findRequiredViewAsType(source, R.id.tv_03_commentCount, "field 'tv_03_commentCount'", TextView.class);
    target.iv_04 = Utils.findRequiredViewAsType(source, R.id.iv_04, "field 'iv_04'", ImageView.class);
    target.tv_04 = Utils.findRequiredViewAsType(source, R.id.tv_04, "field 'tv_04'", TextView.class);
    target.tv_04_commentCount = Utils.findRequiredViewAsType(source, R.id.tv_04_commentCount, "field 'tv_04_commentCount'", TextView.class);
    target.iv_05 = Utils.findRequiredViewAsType(source, R.id.iv_05, "field 'iv_05'", ImageView.class);
    target.iv_05_icon = Utils.findRequiredViewAsType(source, R.id.iv_05_icon, "field 'iv_05_icon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local and cleared before the views are nulled, so a second unbind
    // fails the check below and throws.
    RelieveAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_theme_title = null;
    target.iv_01 = null;
    target.tv_01 = null;
    target.tv_01_commentCount = null;
    target.iv_02 = null;
    target.tv_02 = null;
    target.tv_02_commentCount = null;
    target.iv_03 = null;
    target.tv_03 = null;
    target.tv_03_commentCount = null;
    target.iv_04 = null;
    target.tv_04 = null;
    target.tv_04_commentCount = null;
    target.iv_05 = null;
    target.iv_05_icon = null;
  }
}

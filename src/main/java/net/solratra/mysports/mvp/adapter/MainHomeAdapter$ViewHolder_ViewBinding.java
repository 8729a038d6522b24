/*
 * Connects a MainHomeAdapter.ViewHolder to the views of one inflated row. The constructor finds
 * each view by id and stores it on the holder, and unbind later sets those same fields to null.
 * Both members must name the same seventeen fields, and each id and class must match the row
 * layout and the type declared on the holder.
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

public class MainHomeAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled; unbind sets this to null, which is how a second unbind call is
   * detected.
   */
  private MainHomeAdapter.ViewHolder target;

  @UiThread
  public MainHomeAdapter$ViewHolder_ViewBinding(MainHomeAdapter.ViewHolder target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws an IllegalStateException naming the quoted field when
    // the id is absent from source or the view is of another class, so a layout that lacks any of
    // these ids fails here at bind time instead of later on a null field.
    target.tv_theme_title = Utils.findRequiredViewAsType(source, R.id.tv_theme_title, "field 'tv_theme_title'", TextView.class);
    target.tv_theme_title_more = Utils.findRequiredViewAsType(source, R.id.tv_theme_title_more, "field 'tv_theme_title_more'", TextView.class);
    // iv_01 is looked up as CustomRoundAngleImageView, unlike the other four covers, so the view
    // with this id in the layout must be of that class.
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
    target.vip_01 = Utils.findRequiredViewAsType(source, R.id.vip_01, "field 'vip_01'", ImageView.class);
    target.vip_02 = Utils.findRequiredViewAsType(source, R.id.vip_02, "field 'vip_02'", ImageView.class);
    target.vip_03 = Utils.findRequiredViewAsType(source, R.id.vip_03, "field 'vip_03'", ImageView.class);
    target.vip_04 = Utils.findRequiredViewAsType(source, R.id.vip_04, "field 'vip_04'", ImageView.class);
    target.vip_05 = Utils.findRequiredViewAsType(source, R.id.vip_05, "field 'vip_05'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target to a local and nulls the field before clearing, so any later call throws
    // instead of clearing twice.
    MainHomeAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once cleared, the holder no longer refers to any view of the row it was bound to.
    target.tv_theme_title = null;
    target.tv_theme_title_more = null;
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
    target.vip_01 = null;
    target.vip_02 = null;
    target.vip_03 = null;
    target.vip_04 = null;
    target.vip_05 = null;
  }
}

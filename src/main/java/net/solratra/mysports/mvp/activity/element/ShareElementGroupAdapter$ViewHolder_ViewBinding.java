/*
 * Fills the cover cell's two image views from the inflated item view and clears them again on
 * unbind; calling unbind twice throws because target has already been nulled.
 */
package net.solratra.mysports.mvp.activity.element;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.solratra.mysports.R;
import net.solratra.mysports.component.CustomRoundAngleImageView;

public class ShareElementGroupAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ShareElementGroupAdapter.ViewHolder target;

  @UiThread
  public ShareElementGroupAdapter$ViewHolder_ViewBinding(ShareElementGroupAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.iv_selected = Utils.findRequiredViewAsType(source, R.id.iv_selected, "field 'iv_selected'", ImageView.class);
    target.civ_head = Utils.findRequiredViewAsType(source, R.id.civ_head, "field 'civ_head'", CustomRoundAngleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareElementGroupAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_selected = null;
    target.civ_head = null;
  }
}

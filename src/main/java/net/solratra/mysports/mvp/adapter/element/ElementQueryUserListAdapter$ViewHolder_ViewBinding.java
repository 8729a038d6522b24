/*
 * Fills the four view fields of ElementQueryUserListAdapter.ViewHolder from a row view and sets
 * them back to null on unbind. The constructor stores target and looks each id up under source
 * with a type check. unbind clears target first, so only the first call succeeds and a repeat
 * throws IllegalStateException.
 */
package net.solratra.mysports.mvp.adapter.element;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.solratra.mysports.R;
import net.solratra.mysports.component.CustomRoundAngleImageView;

public class ElementQueryUserListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ElementQueryUserListAdapter.ViewHolder target;

  @UiThread
  public ElementQueryUserListAdapter$ViewHolder_ViewBinding(ElementQueryUserListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a view of another type fails the lookup with an exception naming the field.
    target.civ_cover = Utils.findRequiredViewAsType(source, R.id.civ_cover, "field 'civ_cover'", CustomRoundAngleImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_collectioncount = Utils.findRequiredViewAsType(source, R.id.tv_collectioncount, "field 'tv_collectioncount'", TextView.class);
    target.fl_play = Utils.findRequiredViewAsType(source, R.id.fl_play, "field 'fl_play'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ElementQueryUserListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.civ_cover = null;
    target.tv_title = null;
    target.tv_collectioncount = null;
    target.fl_play = null;
  }
}

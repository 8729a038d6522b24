/*
 * Butter Knife binding that fills the three view fields of an ElementGroupItemAdapter.ViewHolder
 * from its item view and clears them again on unbind.
 */
package net.solratra.mysports.mvp.fragment.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.solratra.mysports.R;

public class ElementGroupItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ElementGroupItemAdapter.ViewHolder target;

  @UiThread
  public ElementGroupItemAdapter$ViewHolder_ViewBinding(ElementGroupItemAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Optional lookups leave a field null when the inflated layout has no such id, so the title
    // layout and the play layout can share one holder class.
    target.tv_title = Utils.findOptionalViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_play_state = Utils.findOptionalViewAsType(source, R.id.iv_play_state, "field 'iv_play_state'", ImageView.class);
    target.iv_vip = Utils.findOptionalViewAsType(source, R.id.iv_vip, "field 'iv_vip'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ElementGroupItemAdapter.ViewHolder target = this.target;
    // A second unbind call throws, because target is set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.iv_play_state = null;
    target.iv_vip = null;
  }
}

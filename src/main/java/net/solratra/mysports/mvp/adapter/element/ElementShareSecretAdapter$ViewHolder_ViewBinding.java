/*
 * Fills the nine view fields of ElementShareSecretAdapter.ViewHolder from a row view and clears
 * them on unbind. Each id is looked up under source and checked against the field's type before it
 * is stored. unbind nulls target first and then every field. The pair therefore runs once per
 * binding, and a second unbind throws IllegalStateException.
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
import net.solratra.mysports.component.CircleImageView;
import net.solratra.mysports.component.CustomRoundAngleImageView;

public class ElementShareSecretAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ElementShareSecretAdapter.ViewHolder target;

  @UiThread
  public ElementShareSecretAdapter$ViewHolder_ViewBinding(ElementShareSecretAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The two images use different classes: civ_cover must be the rounded-corner view and civ_head
    // the circular one. A mismatch or a missing id fails with an exception naming the field.
    target.civ_cover = Utils.findRequiredViewAsType(source, R.id.civ_cover, "field 'civ_cover'", CustomRoundAngleImageView.class);
    target.civ_head = Utils.findRequiredViewAsType(source, R.id.civ_head, "field 'civ_head'", CircleImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
    target.tv_commentcount = Utils.findRequiredViewAsType(source, R.id.tv_commentcount, "field 'tv_commentcount'", TextView.class);
    target.tv_likecount = Utils.findRequiredViewAsType(source, R.id.tv_likecount, "field 'tv_likecount'", TextView.class);
    target.tv_collectioncount = Utils.findRequiredViewAsType(source, R.id.tv_collectioncount, "field 'tv_collectioncount'", TextView.class);
    target.fl_play = Utils.findRequiredViewAsType(source, R.id.fl_play, "field 'fl_play'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target before the fields is what makes a repeated call fail the check above and
    // throw.
    ElementShareSecretAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.civ_cover = null;
    target.civ_head = null;
    target.tv_title = null;
    target.tv_content = null;
    target.tv_address = null;
    target.tv_commentcount = null;
    target.tv_likecount = null;
    target.tv_collectioncount = null;
    target.fl_play = null;
  }
}

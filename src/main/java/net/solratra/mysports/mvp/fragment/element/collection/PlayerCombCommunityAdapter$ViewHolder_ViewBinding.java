/*
 * Connects a PlayerCombCommunityAdapter row holder to its views. The constructor looks up each
 * view by id in the row's root view and stores it in the matching holder field, and unbind clears
 * those fields again. Each binding may be unbound only once.
 */
package net.solratra.mysports.mvp.fragment.element.collection;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.solratra.mysports.R;
import net.solratra.mysports.component.CustomRoundAngleImageView;

public class PlayerCombCommunityAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. unbind sets this to null, which is how a second unbind is detected.
   */
  private PlayerCombCommunityAdapter.ViewHolder target;

  @UiThread
  public PlayerCombCommunityAdapter$ViewHolder_ViewBinding(PlayerCombCommunityAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is missing from the layout or
    // the view has another type. A layout change therefore fails when the row is created, not when
    // the view is first used.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.civ_cover = Utils.findRequiredViewAsType(source, R.id.civ_cover, "field 'civ_cover'", CustomRoundAngleImageView.class);
    target.ll_group = Utils.findRequiredViewAsType(source, R.id.ll_group, "field 'll_group'", LinearLayout.class);
    target.tv_commentcount = Utils.findRequiredViewAsType(source, R.id.tv_commentcount, "field 'tv_commentcount'", TextView.class);
    target.tv_likecount = Utils.findRequiredViewAsType(source, R.id.tv_likecount, "field 'tv_likecount'", TextView.class);
    target.tv_collectioncount = Utils.findRequiredViewAsType(source, R.id.tv_collectioncount, "field 'tv_collectioncount'", TextView.class);
    target.fl_play = Utils.findRequiredViewAsType(source, R.id.fl_play, "field 'fl_play'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayerCombCommunityAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated call fails the check above.
    this.target = null;

    // Dropping the view references means the holder no longer keeps these views alive.
    target.tv_title = null;
    target.tv_content = null;
    target.civ_cover = null;
    target.ll_group = null;
    target.tv_commentcount = null;
    target.tv_likecount = null;
    target.tv_collectioncount = null;
    target.fl_play = null;
  }
}

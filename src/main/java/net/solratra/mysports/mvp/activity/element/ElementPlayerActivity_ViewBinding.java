/*
 * ButterKnife view binding for ElementPlayerActivity. It looks up the player screen's views by id
 * under a root view and assigns them to the activity's fields. These include three parallel sets
 * of track frames and images, an ExoPlayer view, a tab layout and a view pager. Five views get
 * debouncing click listeners that forward to the activity's OnClick, and they are also kept in
 * this object's own fields. unbind uses those fields to clear the listeners, after nulling every
 * activity field it assigned. The superclass binds first and unbinds last. A second unbind throws.
 */
package net.solratra.mysports.mvp.activity.element;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

import net.solratra.mysports.R;
import net.solratra.mysports.base.BaseActivity_ViewBinding;
import net.solratra.mysports.component.CustomPlayerView;
import net.solratra.mysports.component.CustomRoundAngleImageView;
import net.solratra.mysports.component.VerticalSeekBar;

public class ElementPlayerActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * The bound activity. It is set to null on unbind, which makes any later unbind throw.
   */
  private ElementPlayerActivity target;

  /**
   * These hold the five click targets so unbind can remove their listeners without reading the
   * activity's fields, which it has already nulled.
   */
  private View ibBackView;
  private View tvTitleView;
  private View ivPlayorpauseView;
  private View ibCommunityView;
  private View ibNavmoreView;

  @UiThread
  public ElementPlayerActivity_ViewBinding(ElementPlayerActivity target) {
    // Binding against the decor view lets every id in the window be found, including views inside
    // included layouts.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ElementPlayerActivity_ViewBinding(final ElementPlayerActivity target, View source) {
    // Base class fields are bound before this class assigns its own.
    super(target, source);

    this.target = target;

    // ib_back is found as a plain View and then cast to ImageView for the field. The same instance
    // gets the click listener. If the view is not an ImageView, castView throws.
    View view = Utils.findRequiredView(source, R.id.ib_back, "method 'OnClick'");
    target.ib_back = Utils.castView(view, R.id.ib_back, "field 'ib_back'", ImageView.class);
    ibBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener in this class forwards to the same OnClick, which must tell sources apart
        // by view id.
        target.OnClick(p0);
      }
    });
    // tv_title is both a field and a click target, so the field and the listener share one
    // looked-up view.
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'tv_title' and method 'OnClick'");
    target.tv_title = Utils.castView(view, R.id.tv_title, "field 'tv_title'", TextView.class);
    tvTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // customPlayerView must exist in the layout and be a CustomPlayerView, or binding throws.
    target.customPlayerView = Utils.findRequiredViewAsType(source, R.id.customPlayerView, "field 'customPlayerView'", CustomPlayerView.class);
    view = Utils.findRequiredView(source, R.id.iv_playorpause, "field 'iv_playorpause' and method 'OnClick'");
    target.iv_playorpause = Utils.castView(view, R.id.iv_playorpause, "field 'iv_playorpause'", ImageView.class);
    ivPlayorpauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The volume bar and the other non-clickable views are bound only as fields, with no listener
    // attached.
    target.sb_volume = Utils.findRequiredViewAsType(source, R.id.sb_volume, "field 'sb_volume'", VerticalSeekBar.class);
    target.ll_element_classify_title_02 = Utils.findRequiredViewAsType(source, R.id.ll_element_classify_title_02, "field 'll_element_classify_title_02'", LinearLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    // ff_track plus the numbered sets 01 to 03 of frame, image, selected image and point image
    // form three parallel track slots. Each id must be present, or binding fails at the first one
    // missing.
    target.ff_track = Utils.findRequiredViewAsType(source, R.id.ff_track, "field 'ff_track'", FrameLayout.class);
    target.ff_track01 = Utils.findRequiredViewAsType(source, R.id.ff_track01, "field 'ff_track01'", FrameLayout.class);
    target.ff_track02 = Utils.findRequiredViewAsType(source, R.id.ff_track02, "field 'ff_track02'", FrameLayout.class);
    target.ff_track03 = Utils.findRequiredViewAsType(source, R.id.ff_track03, "field 'ff_track03'", FrameLayout.class);
    target.iv_track01 = Utils.findRequiredViewAsType(source, R.id.iv_track01, "field 'iv_track01'", ImageView.class);
    target.iv_track02 = Utils.findRequiredViewAsType(source, R.id.iv_track02, "field 'iv_track02'", ImageView.class);
    target.iv_track03 = Utils.findRequiredViewAsType(source, R.id.iv_track03, "field 'iv_track03'", ImageView.class);
    target.iv_track01_selected = Utils.findRequiredViewAsType(source, R.id.iv_track01_selected, "field 'iv_track01_selected'", ImageView.class);
    target.iv_track02_selected = Utils.findRequiredViewAsType(source, R.id.iv_track02_selected, "field 'iv_track02_selected'", ImageView.class);
    target.iv_track03_selected = Utils.findRequiredViewAsType(source, R.id.iv_track03_selected, "field 'iv_track03_selected'", ImageView.class);
    target.iv_track01_point = Utils.findRequiredViewAsType(source, R.id.iv_track01_point, "field 'iv_track01_point'", ImageView.class);
    target.iv_track02_point = Utils.findRequiredViewAsType(source, R.id.iv_track02_point, "field 'iv_track02_point'", ImageView.class);
    target.iv_track03_point = Utils.findRequiredViewAsType(source, R.id.iv_track03_point, "field 'iv_track03_point'", ImageView.class);
    // simpleExoPlayerView and tab_layout come from the ExoPlayer UI and FlycoTabLayout libraries,
    // and their layout elements must be of those exact types.
    target.simpleExoPlayerView = Utils.findRequiredViewAsType(source, R.id.simpleExoPlayerView, "field 'simpleExoPlayerView'", SimpleExoPlayerView.class);
    target.tab_layout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tab_layout'", SlidingTabLayout.class);
    target.iv_assist = Utils.findRequiredViewAsType(source, R.id.iv_assist, "field 'iv_assist'", ImageView.class);
    // ib_community is cast to ImageView, while ib_navmore is cast to ImageButton. Each layout
    // element must match the class named in its own cast.
    view = Utils.findRequiredView(source, R.id.ib_community, "field 'ib_community' and method 'OnClick'");
    target.ib_community = Utils.castView(view, R.id.ib_community, "field 'ib_community'", ImageView.class);
    ibCommunityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_navmore, "field 'ib_navmore' and method 'OnClick'");
    target.ib_navmore = Utils.castView(view, R.id.ib_navmore, "field 'ib_navmore'", ImageButton.class);
    ibNavmoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The remaining layout and message views are plain fields. unbind nulls all of them, along
    // with the fields above.
    target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
    target.ll_group = Utils.findRequiredViewAsType(source, R.id.ll_group, "field 'll_group'", LinearLayout.class);
    // ll_collection here is a field only, unlike the detail screen, where a view with the same id
    // also has a click listener.
    target.ll_collection = Utils.findRequiredViewAsType(source, R.id.ll_collection, "field 'll_collection'", LinearLayout.class);
    target.ll_play_msg = Utils.findRequiredViewAsType(source, R.id.ll_play_msg, "field 'll_play_msg'", LinearLayout.class);
    target.civ_play_msg_publisher_head = Utils.findRequiredViewAsType(source, R.id.civ_play_msg_publisher_head, "field 'civ_play_msg_publisher_head'", CustomRoundAngleImageView.class);
    target.rl_nav = Utils.findRequiredViewAsType(source, R.id.rl_nav, "field 'rl_nav'", RelativeLayout.class);
    target.tv_play_msg_publisher = Utils.findRequiredViewAsType(source, R.id.tv_play_msg_publisher, "field 'tv_play_msg_publisher'", TextView.class);
    target.tv_play_msg_content = Utils.findRequiredViewAsType(source, R.id.tv_play_msg_content, "field 'tv_play_msg_content'", TextView.class);
  }

  @Override
  public void unbind() {
    ElementPlayerActivity target = this.target;
    // Reading target into a local before nulling the field lets the rest of the method clear the
    // activity's fields after the guard.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity fields are nulled in the same order they were bound. Any activity code that
    // runs after unbind must tolerate nulls here.
    target.ib_back = null;
    target.tv_title = null;
    target.customPlayerView = null;
    target.iv_playorpause = null;
    target.sb_volume = null;
    target.ll_element_classify_title_02 = null;
    target.viewPager = null;
    target.ff_track = null;
    target.ff_track01 = null;
    target.ff_track02 = null;
    target.ff_track03 = null;
    target.iv_track01 = null;
    target.iv_track02 = null;
    target.iv_track03 = null;
    target.iv_track01_selected = null;
    target.iv_track02_selected = null;
    target.iv_track03_selected = null;
    target.iv_track01_point = null;
    target.iv_track02_point = null;
    target.iv_track03_point = null;
    target.simpleExoPlayerView = null;
    target.tab_layout = null;
    target.iv_assist = null;
    target.ib_community = null;
    target.ib_navmore = null;
    target.ll_content = null;
    target.ll_group = null;
    target.ll_collection = null;
    target.ll_play_msg = null;
    target.civ_play_msg_publisher_head = null;
    target.rl_nav = null;
    target.tv_play_msg_publisher = null;
    target.tv_play_msg_content = null;

    // Removing each listener breaks the link from the view to the activity captured by the
    // anonymous listener.
    ibBackView.setOnClickListener(null);
    ibBackView = null;
    tvTitleView.setOnClickListener(null);
    tvTitleView = null;
    ivPlayorpauseView.setOnClickListener(null);
    ivPlayorpauseView = null;
    ibCommunityView.setOnClickListener(null);
    ibCommunityView = null;
    ibNavmoreView.setOnClickListener(null);
    ibNavmoreView = null;

    // The superclass is unbound after this class's own fields and listeners are cleared, the
    // reverse of construction.
    super.unbind();
  }
}

/*
 * ButterKnife view binding for ElementDetailActivity. The constructor looks up each view by id
 * under a root view, casts it and stores it in the activity's fields. It also routes five
 * clickable views to the activity's single OnClick method through debouncing listeners. Those five
 * views are kept in this object's own fields so that unbind can detach their listeners. The
 * superclass binds its fields first, and its unbind runs last. unbind may run only once per
 * binding, and a second call throws.
 */
package net.solratra.mysports.mvp.activity.element;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.solratra.mysports.R;
import net.solratra.mysports.base.BaseActivity_ViewBinding;
import net.solratra.mysports.component.CustomRoundAngleImageView;
import net.solratra.mysports.component.CustomWebView;
import net.solratra.mysports.component.smartrefreshlayout.SmartRefreshLayout;

public class ElementDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * The activity being bound. unbind sets it to null and uses that null to detect a second call.
   */
  private ElementDetailActivity target;

  /**
   * Clickable views are held here only so unbind can clear their listeners. iv_right and ll_play
   * have no activity field, so these are their only references.
   */
  private View tvCommentView;
  private View llLikeView;
  private View llCollectionView;
  private View ivRightView;
  private View llPlayView;

  @UiThread
  public ElementDetailActivity_ViewBinding(ElementDetailActivity target) {
    // The window's decor view is used as the root, so ids are searched across the whole window
    // rather than a sub-tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ElementDetailActivity_ViewBinding(final ElementDetailActivity target, View source) {
    // The base class binds its own views before the fields below are assigned.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type. The quoted
    // text names the field in that error message.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", CustomWebView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSmartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.tv_comment_count = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'tv_comment_count'", TextView.class);
    // A view that is both a field and a click target is looked up once as a plain View and then
    // cast, so the field and the listener share one instance.
    View view = Utils.findRequiredView(source, R.id.tv_comment, "field 'tv_comment' and method 'OnClick'");
    target.tv_comment = Utils.castView(view, R.id.tv_comment, "field 'tv_comment'", TextView.class);
    tvCommentView = view;
    // DebouncingOnClickListener ignores further clicks until a re-enable step it posts to the main
    // thread has run, so a fast double tap reaches OnClick once. Each listener passes the clicked
    // view, so OnClick must branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.tv_comment_2 = Utils.findRequiredViewAsType(source, R.id.tv_comment_2, "field 'tv_comment_2'", TextView.class);
    target.civ_head = Utils.findRequiredViewAsType(source, R.id.civ_head, "field 'civ_head'", CustomRoundAngleImageView.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
    target.tv_likecount = Utils.findRequiredViewAsType(source, R.id.tv_likecount, "field 'tv_likecount'", TextView.class);
    target.iv_likecount = Utils.findRequiredViewAsType(source, R.id.iv_likecount, "field 'iv_likecount'", ImageView.class);
    target.iv_collection = Utils.findRequiredViewAsType(source, R.id.iv_collection, "field 'iv_collection'", ImageView.class);
    target.tv_collection = Utils.findRequiredViewAsType(source, R.id.tv_collection, "field 'tv_collection'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_like, "field 'll_like' and method 'OnClick'");
    target.ll_like = Utils.castView(view, R.id.ll_like, "field 'll_like'", LinearLayout.class);
    llLikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_collection, "field 'll_collection' and method 'OnClick'");
    target.ll_collection = Utils.castView(view, R.id.ll_collection, "field 'll_collection'", LinearLayout.class);
    llCollectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.iv_play = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'iv_play'", ImageView.class);
    target.tv_play = Utils.findRequiredViewAsType(source, R.id.tv_play, "field 'tv_play'", TextView.class);
    target.tv_author = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tv_author'", TextView.class);
    target.customPlayerView = Utils.findRequiredViewAsType(source, R.id.customPlayerView, "field 'customPlayerView'", LinearLayout.class);
    // iv_right and ll_play are bound only for clicks, so the description mentions the method and
    // not a field.
    view = Utils.findRequiredView(source, R.id.iv_right, "method 'OnClick'");
    ivRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_play, "method 'OnClick'");
    llPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ElementDetailActivity target = this.target;
    // This guard means a repeated unbind fails fast instead of touching views that were already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from keeping views alive after unbinding. Code that
    // reads these fields afterwards will see null.
    target.webView = null;
    target.mSmartRefreshLayout = null;
    target.mRecyclerView = null;
    target.tv_comment_count = null;
    target.tv_comment = null;
    target.tv_comment_2 = null;
    target.civ_head = null;
    target.tv_address = null;
    target.tv_likecount = null;
    target.iv_likecount = null;
    target.iv_collection = null;
    target.tv_collection = null;
    target.ll_like = null;
    target.ll_collection = null;
    target.iv_play = null;
    target.tv_play = null;
    target.tv_author = null;
    target.customPlayerView = null;

    // The listeners capture the target, so they are removed to drop that reference from views that
    // may outlive it.
    tvCommentView.setOnClickListener(null);
    tvCommentView = null;
    llLikeView.setOnClickListener(null);
    llLikeView = null;
    llCollectionView.setOnClickListener(null);
    llCollectionView = null;
    ivRightView.setOnClickListener(null);
    ivRightView = null;
    llPlayView.setOnClickListener(null);
    llPlayView = null;

    // The base class is unbound last, mirroring the constructor, where it is bound first.
    super.unbind();
  }
}

/*
 * Binds the views of ArticleCollectionActivity: it finds the pager and the two tab labels in the
 * source view, assigns them to the activity's fields and routes clicks on both labels to the
 * activity's OnClick. unbind reverses this, clearing the fields and listeners before the base
 * class unbinds its own views.
 */
package net.solratra.mysports.mvp.activity.element;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.solratra.mysports.R;
import net.solratra.mysports.base.BaseActivity_ViewBinding;
import net.solratra.mysports.component.CustomViewPger;

public class ArticleCollectionActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ArticleCollectionActivity target;

  private View tvArticlesStartView;
  private View tvArticlesTalkView;

  @UiThread
  public ArticleCollectionActivity_ViewBinding(ArticleCollectionActivity target) {
    // The window's decor view is the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArticleCollectionActivity_ViewBinding(final ArticleCollectionActivity target, View source) {
    super(target, source);

    this.target = target;

    target.viewPagerCollection = Utils.findRequiredViewAsType(source, R.id.viewPagerCollection, "field 'viewPagerCollection'", CustomViewPger.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_articles_start, "field 'tv_articles_start' and method 'OnClick'");
    target.tv_articles_start = Utils.castView(view, R.id.tv_articles_start, "field 'tv_articles_start'", TextView.class);
    tvArticlesStartView = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap calls OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_articles_talk, "field 'tv_articles_talk' and method 'OnClick'");
    target.tv_articles_talk = Utils.castView(view, R.id.tv_articles_talk, "field 'tv_articles_talk'", TextView.class);
    tvArticlesTalkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ArticleCollectionActivity target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPagerCollection = null;
    target.tv_articles_start = null;
    target.tv_articles_talk = null;

    // The listeners are removed so the views no longer hold references back to the activity.
    tvArticlesStartView.setOnClickListener(null);
    tvArticlesStartView = null;
    tvArticlesTalkView.setOnClickListener(null);
    tvArticlesTalkView = null;

    super.unbind();
  }
}

/*
 * Binds the four views that ElementCommunityActivity marks with @BindView to their layout ids, and
 * sets them back to null on unbind.
 */
package net.solratra.mysports.mvp.activity.element;

import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;

import net.solratra.mysports.R;
import net.solratra.mysports.base.BaseActivity_ViewBinding;
import net.solratra.mysports.component.banner.Banner;

public class ElementCommunityActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ElementCommunityActivity target;

  @UiThread
  public ElementCommunityActivity_ViewBinding(ElementCommunityActivity target) {
    // With no root view given, the lookups run against the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ElementCommunityActivity_ViewBinding(ElementCommunityActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type, so the layout must
    // contain all four views.
    target.mBannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'mBannerView'", Banner.class);
    target.appBarlayout = Utils.findRequiredViewAsType(source, R.id.app_barlayout, "field 'appBarlayout'", AppBarLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    ElementCommunityActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBannerView = null;
    target.appBarlayout = null;
    target.tabLayout = null;
    target.viewPager = null;

    super.unbind();
  }
}

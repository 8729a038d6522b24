/*
 * Connects OpenVipMainActivity's annotated fields to views in its layout and routes btn_submit
 * clicks to OnClick, following the butterknife binding pattern. The one-argument constructor binds
 * against the window's decor view. Every lookup is required, so a missing id or a wrong view type
 * fails during binding. unbind clears the fields and the click listener, then lets the base
 * binding clear its own.
 */
package net.solratra.mysports.mvp.activity.mine.vip;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.solratra.mysports.R;
import net.solratra.mysports.base.BaseActivity_ViewBinding;
import net.solratra.mysports.component.banner.Banner;
import net.solratra.mysports.component.smartrefreshlayout.SmartRefreshLayout;

public class OpenVipMainActivity_ViewBinding extends BaseActivity_ViewBinding {
  private OpenVipMainActivity target;

  private View btnSubmitView;

  @UiThread
  public OpenVipMainActivity_ViewBinding(OpenVipMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OpenVipMainActivity_ViewBinding(final OpenVipMainActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSmartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.ll_root = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'll_root'", LinearLayout.class);
    target.tv_vipTips = Utils.findRequiredViewAsType(source, R.id.tv_vipTips, "field 'tv_vipTips'", TextView.class);
    target.tv_protocol = Utils.findRequiredViewAsType(source, R.id.tv_protocol, "field 'tv_protocol'", TextView.class);
    target.mBannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'mBannerView'", Banner.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'OnClick'");
    target.btn_submit = Utils.castView(view, R.id.btn_submit, "field 'btn_submit'", Button.class);
    btnSubmitView = view;
    // The debouncing listener ignores a click that comes right after another one, then forwards
    // the click to OnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OpenVipMainActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSmartRefreshLayout = null;
    target.ll_root = null;
    target.tv_vipTips = null;
    target.tv_protocol = null;
    target.mBannerView = null;
    target.btn_submit = null;

    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;

    super.unbind();
  }
}

/*
 * Binds the activity's layout views to its fields and routes clicks on the location row, the
 * privacy row and the share button to OnClic through debouncing listeners. unbind reverses all of
 * it: it nulls the fields, detaches the listeners and then hands over to the base class; a second
 * call throws.
 */
package net.solratra.mysports.mvp.activity.element;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.solratra.mysports.R;
import net.solratra.mysports.base.BaseActivity_ViewBinding;
import net.solratra.mysports.component.ClearEditText;

public class ShareElementGroupActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ShareElementGroupActivity target;

  /**
   * The clickable views are kept so that unbind can detach their listeners later.
   */
  private View viewLocation;

  private View viewIsPublic;

  private View viewShare;

  @UiThread
  public ShareElementGroupActivity_ViewBinding(ShareElementGroupActivity target) {
    // Uses the window's decor view as the root that every view is looked up from.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareElementGroupActivity_ViewBinding(final ShareElementGroupActivity target,
      View source) {
    super(target, source);

    this.target = target;

    // Each lookup fails straight away if the id is missing from the layout or the view has a
    // different type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.et_title = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'et_title'", ClearEditText.class);
    target.tv_contentCount = Utils.findRequiredViewAsType(source, R.id.tv_contentCount, "field 'tv_contentCount'", TextView.class);
    target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
    target.tv_selected_address = Utils.findRequiredViewAsType(source, R.id.tv_selected_address, "field 'tv_selected_address'", TextView.class);
    target.tv_public = Utils.findRequiredViewAsType(source, R.id.tv_public, "field 'tv_public'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_location, "method 'OnClic'");
    viewLocation = view;
    // The debouncing listener drops rapid repeat taps, so a double tap on share does not send the
    // request twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClic(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_isPublic, "method 'OnClic'");
    viewIsPublic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClic(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share, "method 'OnClic'");
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClic(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ShareElementGroupActivity target = this.target;
    // Nulling target marks the binding as cleared, which is why a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.et_title = null;
    target.tv_contentCount = null;
    target.et_content = null;
    target.tv_selected_address = null;
    target.tv_public = null;

    viewLocation.setOnClickListener(null);
    viewLocation = null;
    viewIsPublic.setOnClickListener(null);
    viewIsPublic = null;
    viewShare.setOnClickListener(null);
    viewShare = null;

    // The base class is unbound last, after this class has released its own fields.
    super.unbind();
  }
}

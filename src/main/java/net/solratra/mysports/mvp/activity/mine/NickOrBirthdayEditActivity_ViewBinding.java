/*
 * Connects NickOrBirthdayEditActivity to its layout. It fills the et_nickName field and routes
 * confirm-button clicks to the activity's OnClick through a debouncing listener. The unbind method
 * undoes both steps.
 */
package net.solratra.mysports.mvp.activity.mine;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.solratra.mysports.R;
import net.solratra.mysports.base.BaseActivity_ViewBinding;

public class NickOrBirthdayEditActivity_ViewBinding extends BaseActivity_ViewBinding {
  private NickOrBirthdayEditActivity target;

  private View btnConfirmView;

  @UiThread
  public NickOrBirthdayEditActivity_ViewBinding(NickOrBirthdayEditActivity target) {
    // With no view given, the search starts from the window's decor view, which covers the whole
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NickOrBirthdayEditActivity_ViewBinding(final NickOrBirthdayEditActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // Fails with a message naming the field if the layout has no matching EditText.
    target.et_nickName = Utils.findRequiredViewAsType(source, R.id.et_nickName, "field 'et_nickName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'OnClick'");
    // The view is kept so unbind can detach its listener later.
    btnConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NickOrBirthdayEditActivity target = this.target;
    // Unbinding twice is an error, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_nickName = null;

    // Removing the listener stops a late click from reaching an activity that has been unbound.
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;

    super.unbind();
  }
}

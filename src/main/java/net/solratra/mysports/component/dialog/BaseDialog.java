/*
 * Gives every dialog the same setup order, so a subclass supplies only a layout id and fills the
 * hooks it needs. Views are bound before initView runs, and window params are applied after it, so
 * initView can use the bound views and initLoad runs on the finished window.
 */
package net.solratra.mysports.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

/**
 * Base for the app's dialogs. onCreate sets the layout from getLayoutId, binds the ButterKnife
 * views and clicks, then calls initView, applies the window layout params through
 * onUpdateWindowLayoutParams, and finally calls initLoad.
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public BaseDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar must be removed before the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());
        // Binds the fields and click handlers annotated in the subclass, so it must come after
        // setContentView and before initView touches any view.
        ButterKnife.bind(this);
        initView();
        Window window = getWindow();
        if (window != null) {
            // The layout draws its own background, so a full-width dialog really reaches the
            // screen edges.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // getAttributes hands over the window's current params, which a subclass edits before
            // super writes them back.
            onUpdateWindowLayoutParams(window.getAttributes());
        }
        initLoad();
    }

    /**
     * 布局id
     */
    protected abstract int getLayoutId();

    /**
     * 初始化控件
     */
    protected void initView() {
    }

    /**
     * 初始化数据
     */
    protected void initLoad() {
    }

    /**
     * 设置窗口参数。Subclasses change params (gravity, width...) and then call super, which
     * applies them to the window.
     */
    protected void onUpdateWindowLayoutParams(WindowManager.LayoutParams params) {
        // When there is no window, nothing is applied.
        Window window = getWindow();
        if (window != null) {
            window.setAttributes(params);
        }
    }
}

/*
 * Shows a dialog of four share buttons that each pass a fixed integer code to a registered
 * callback. Back key and outside taps close it. Unlike the other option dialogs, this click
 * handler never dismisses, so the dialog stays open after a choice unless the caller closes it.
 */
package net.solratra.mysports.mvp.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import butterknife.OnClick;

import net.solratra.mysports.R;
import net.solratra.mysports.component.dialog.BaseDialog;

public class DialogShareItem extends BaseDialog {

    public DialogShareItem(Context context) {
        super(context);
    }

    public DialogShareItem(Context context, int themeResId) {
        super(context, themeResId);
    }

    public DialogShareItem(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_share_item;
    }

    @Override
    protected void initView() {
        super.initView();
        // Back key and outside taps are the only ways this class itself closes the dialog.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @OnClick({R.id.ib_qq, R.id.ib_weixin, R.id.ib_weibo, R.id.ib_community})
    public void OnClick(View view) {
        // There is no dismiss here, so a button press leaves the dialog showing.
        switch (view.getId()) {
            // Codes follow button order: ib_qq 1, ib_weixin 2, ib_weibo 3, ib_community 4.
            case R.id.ib_qq:
                if (action != null) {
                    action.action(1);
                }
                break;
            case R.id.ib_weixin:
                if (action != null) {
                    action.action(2);
                }
                break;
            case R.id.ib_weibo:
                if (action != null) {
                    action.action(3);
                }
                break;
            case R.id.ib_community:
                if (action != null) {
                    action.action(4);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Null until setAction; with none set, pressing a share button does nothing at all.
     */
    public ShareItemAction action;

    public void setAction(ShareItemAction action) {
        this.action = action;
    }

    public interface ShareItemAction {
        void action(int type);
    }

}

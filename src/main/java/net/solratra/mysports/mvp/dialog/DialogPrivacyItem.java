/*
 * Shows a full-width bottom dialog that lets the user choose public or private. Every button
 * closes it. tv_public and tv_private report true or false to a registered callback, and cancel
 * reports nothing.
 */
package net.solratra.mysports.mvp.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import butterknife.OnClick;

import net.solratra.mysports.R;
import net.solratra.mysports.component.dialog.BaseDialog;

public class DialogPrivacyItem extends BaseDialog {

    public DialogPrivacyItem(Context context) {
        super(context);
    }

    public DialogPrivacyItem(Context context, int themeResId) {
        super(context, themeResId);
    }

    public DialogPrivacyItem(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_privacy_item;
    }

    @Override
    protected void initView() {
        super.initView();
        // Back key and outside taps close the dialog without calling the action.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onUpdateWindowLayoutParams(WindowManager.LayoutParams params) {
        // Gravity and width are changed before delegating so the base class receives the changed
        // params.
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        super.onUpdateWindowLayoutParams(params);
    }

    @OnClick({R.id.tv_public, R.id.tv_private, R.id.tv_cancel})
    public void OnClick(View view) {
        // Dismissal runs first, so the dialog closes for all three buttons.
        dismiss();
        switch (view.getId()) {
            case R.id.tv_public:
                // tv_public reports true and tv_private reports false.
                if (action != null) {
                    action.action(true);
                }
                break;
            case R.id.tv_private:
                if (action != null) {
                    action.action(false);
                }
                break;
            default:
                // tv_cancel reaches this case and only closes the dialog.
                break;
        }
    }

    /**
     * Remains null until setAction; with none set, choices just close the dialog.
     */
    public PrivacyItemAction action;

    public void setAction(PrivacyItemAction action) {
        this.action = action;
    }

    public interface PrivacyItemAction {
        void action(boolean isPublic);
    }

}

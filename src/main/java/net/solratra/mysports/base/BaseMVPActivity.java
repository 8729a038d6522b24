/*
 * Adds a presenter to BaseActivity and answers the BaseView callbacks. Loading shows and hides
 * BaseActivity's progress dialog, and errors become toasts. Cancelling that dialog hands off to
 * the presenter's removeDisposable.
 */
package net.solratra.mysports.base;

import android.content.Context;
import android.os.Bundle;

import net.solratra.mysports.base.mvp.BasePresenter;
import net.solratra.mysports.base.mvp.BaseView;
import net.solratra.mysports.model.response.BaseResponse;
import net.solratra.mysports.utils.ToastUtils;

/**
 * MVP Activity基类
 *
 * @param <P> Presenter
 */
public abstract class BaseMVPActivity<P extends BasePresenter> extends BaseActivity  implements BaseView {

    protected final String TAG = getClass().getSimpleName();
    public Context mContext;
    protected P mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Context and presenter are set before super.onCreate, so anything the superclass runs
        // during creation already sees them.
        mContext = this;
        mPresenter = createPresenter();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void showError(String msg) {
        ToastUtils.show(this, msg);
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

    /**
     * 默认不是页面基类，isShowLoading false
     */
    @Override
    public boolean isShowLoading() {
        return false;
    }

    @Override
    public void onErrorCode(BaseResponse model) {

    }

    @Override
    public void refreshComplete() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected abstract P createPresenter();


    @Override
    protected void dialogCancel() {
        // Checks for a null presenter, in case createPresenter returned none.
        if (mPresenter != null) mPresenter.removeDisposable();
    }
}

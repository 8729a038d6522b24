/*
 * Adds a presenter to BaseFragment and answers every BaseView callback with nothing, or with false
 * for isShowLoading. Subclasses override only the ones they need.
 */
package net.solratra.mysports.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;

import net.solratra.mysports.base.mvp.BasePresenter;
import net.solratra.mysports.base.mvp.BaseView;
import net.solratra.mysports.model.response.BaseResponse;

/**
 * MVP Fragment基类
 *
 * @param <P> Presenter
 */
public abstract class BaseMVPFragment<P extends BasePresenter> extends BaseFragment implements BaseView {

    protected final String TAG = getClass().getSimpleName();
    protected P mPresenter;
    public Context mContext;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Fragments are attached before onCreate, so getActivity() has a value here. The presenter
        // is created before super.onCreate runs.
        mContext = getActivity();
        mPresenter = createPresenter();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void refreshComplete() {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void onErrorCode(BaseResponse model) {

    }

    @Override
    public boolean isShowLoading() {
        return false;
    }

    protected abstract P createPresenter();
}

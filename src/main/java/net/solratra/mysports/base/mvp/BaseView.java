/*
 * Callbacks a screen implements so the observers can drive its loading indicator, refresh state
 * and error display.
 */
package net.solratra.mysports.base.mvp;

import net.solratra.mysports.model.response.BaseResponse;

public interface BaseView {
    void showLoading();

    void hideLoading();

    boolean isShowLoading();

    void showError(String msg);

    void refreshComplete();

    void onErrorCode(BaseResponse model);
}

/*
 * Drives the training-history screen: it loads the recent training list, clears training history,
 * and requests seed details from TreeService. clearHistory and loadTrainList show the view's
 * loading state before sending and hide it in both callbacks, so a failed request does not leave
 * loading on screen. Only successful results reach the view, through handleClearHistory and
 * handleTrainList. Errors from these two calls hide loading without showing a message.
 */
package net.solratra.mysports.mvp.presenter;

import net.solratra.mysports.base.mvp.BaseObserver;
import net.solratra.mysports.base.mvp.BasePresenter;
import net.solratra.mysports.model.request.BaseRequest;
import net.solratra.mysports.model.request.JszTrainListParam;
import net.solratra.mysports.model.request.JszUpdateParam;
import net.solratra.mysports.model.response.JszStartUpdateResult;
import net.solratra.mysports.model.response.JszTrainListResult;
import net.solratra.mysports.model.response.TreeSeedResult;
import net.solratra.mysports.mvp.view.HistoryRecordsFragmentView;
import net.solratra.mysports.retrofit.ApiRetrofit;
import net.solratra.mysports.retrofit.sevice.JszTrainService;
import net.solratra.mysports.retrofit.sevice.TreeService;

public class HistoryRecordsFragmentPresenter extends BasePresenter<HistoryRecordsFragmentView> {
    public HistoryRecordsFragmentPresenter(HistoryRecordsFragmentView baseView) {
        super(baseView);
    }


    /**
     * 获取种子详情
     */
    public void detail() {
        // Sends a BaseRequest built with no parameter object.
        addDisposable(ApiRetrofit.getInstance().create(TreeService.class).detail(new BaseRequest()),
                new BaseObserver<TreeSeedResult>(baseView) {
                    @Override
                    public void onSuccess(TreeSeedResult treeSeedResult) {

                    }
                    @Override
                    public void onError(String msg) {

                    }
                }
        );
    }


    /***
     * 清空训练历史
     */
    public void clearHistory(){
        baseView.showLoading();
        // The JszUpdateParam is sent as constructed, with no field assigned here.
        JszUpdateParam jszUpdateParam = new JszUpdateParam();
        addDisposable(ApiRetrofit.getInstance().create(JszTrainService.class).call_clear_history(new BaseRequest(jszUpdateParam)),
                new BaseObserver<JszStartUpdateResult>(baseView) {
                    @Override
                    public void onSuccess(JszStartUpdateResult jszStartUpdateResult) {
                        baseView.hideLoading();
                        // Loading is hidden before the result is handed over, so the view handles
                        // the result with loading already gone.
                        baseView.handleClearHistory(jszStartUpdateResult);
                    }
                    @Override
                    public void onError(String msg) {
                        baseView.hideLoading();
                    }
                }
        );
    }
    /***
     * 最近的训练列表
     */
    public void loadTrainList(){
        baseView.showLoading();
        JszTrainListParam jszTrainListParam = new JszTrainListParam();
        // condition is fixed at 0 inside this method, so callers cannot ask for any other value.
        jszTrainListParam.condition = 0;
        addDisposable(ApiRetrofit.getInstance().create(JszTrainService.class).call_train_list(new BaseRequest(jszTrainListParam)),
                new BaseObserver<JszTrainListResult>(baseView) {
                    @Override
                    public void onSuccess(JszTrainListResult jszTrainListResult) {
                        baseView.hideLoading();
                        // The whole JszTrainListResult goes to the view, with no filtering or
                        // checks here.
                        baseView.handleTrainList(jszTrainListResult);
                    }
                    @Override
                    public void onError(String msg) {
                        baseView.hideLoading();
                    }
                }
        );
    }


}

/*
 * Demonstrates a pull-to-refresh list screen. The activity seeds ten empty MessageResult rows into
 * mList, hands that list to a ListAdapter and triggers an automatic refresh on start. Both refresh
 * and load-more go through loadData to the ListPresenter. The presenter reaches back through the
 * ListBaseView getters for the refresh layout, the common request parameters and the adapter.
 */
package net.solratra.mysports.mvp.activity;

import java.util.ArrayList;
import java.util.List;

import net.solratra.mysports.base.BaseMVPListActivity;
import net.solratra.mysports.base.BaseRecyclerAdapter;
import net.solratra.mysports.base.mvp.ListBaseView;
import net.solratra.mysports.component.smartrefreshlayout.api.RefreshLayout;
import net.solratra.mysports.model.request.BaseRequest;
import net.solratra.mysports.model.response.MessageResult;
import net.solratra.mysports.mvp.adapter.ListAdapter;
import net.solratra.mysports.mvp.presenter.ListPresenter;

public class ListExampleActivity extends BaseMVPListActivity<ListPresenter> implements ListBaseView {

    /**
     * Passed to ListAdapter in getAdapter; initLoad adds the ten placeholder rows to this same
     * list before the first refresh.
     */
    private List<MessageResult> mList = new ArrayList<>();

    @Override
    protected ListPresenter createPresenter() {
        return new ListPresenter(this);
    }

    @Override
    protected BaseRecyclerAdapter getAdapter() {
        return new ListAdapter(mContext, mList);
    }

    @Override
    public void initLoad() {
        setToolBarTitle("下拉列表刷新");
        for (int i = 0; i < 10; i++) {
            mList.add(new MessageResult());
        }
        // The refresh fires only after the placeholders are added, so the adapter already holds
        // ten rows when the presenter runs.
        mRefreshLayout.autoRefresh();
    }

    @Override
    protected void dialogCancel() {

    }

    @Override
    protected void onLoadMore() {
        loadData();
    }

    @Override
    protected void onRefresh() {
        loadData();
    }

    private void loadData() {
        mPresenter.getMessageList();
    }

    @Override
    public boolean isShowLoading() {
        return false;
    }

    @Override
    public RefreshLayout getRefreshLayout() {
        return mRefreshLayout;
    }

    @Override
    public BaseRequest.CommonParamBean getCommonParamBean() {
        return commonParamBean;
    }

    @Override
    public BaseRecyclerAdapter getListAdapter() {
        return mApater;
    }
}

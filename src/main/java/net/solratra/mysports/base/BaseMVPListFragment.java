/*
 * Provides the same paged list as the activity version, built into BaseFragment's lifecycle.
 * initViews runs from onCreateView and creates the context, presenter and paging bean, then wires
 * the adapter and refresh layout. Pull-down resets the offset to zero before onRefresh runs, and
 * pull-up sets it to the loaded item count before onLoadMore. refreshComplete ends both
 * indicators.
 */
package net.solratra.mysports.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;

import net.solratra.mysports.R;
import net.solratra.mysports.base.mvp.BasePresenter;
import net.solratra.mysports.base.mvp.BaseView;
import net.solratra.mysports.component.smartrefreshlayout.api.RefreshLayout;
import net.solratra.mysports.component.smartrefreshlayout.decoration.DividerItemDecoration;
import net.solratra.mysports.component.smartrefreshlayout.header.ClassicsHeader;
import net.solratra.mysports.model.request.BaseRequest;
import net.solratra.mysports.model.response.BaseResponse;

/**
 * Fragment基类：MVP、BaseView 上拉加载 下拉刷新列表
 *
 * @param <P>
 */
public abstract class BaseMVPListFragment<P extends BasePresenter> extends BaseFragment implements BaseView {

    protected final String TAG = getClass().getSimpleName();
    public BaseRecyclerAdapter mApater;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    public RefreshLayout mRefreshLayout;        // 刷新加载控件

    /**
     * Nullable, so a subclass layout may leave the toolbar out.
     */
    @Nullable
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    public Context mContext;
    protected P mPresenter;
    protected BaseRequest.CommonParamBean commonParamBean;// 公共请求参数

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_base_list;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Context and presenter are created here, not in onCreate, so mPresenter stays null until
        // the view is created and initData() has returned true.
        mContext = getActivity();
        mPresenter = createPresenter();
        commonParamBean = new BaseRequest.CommonParamBean();
        commonParamBean.pageSize = 10;
        // pageIndex is an item offset: after 30 items are loaded, load-more sends 30.
        commonParamBean.pageIndex = 0;
        initRefreshLayout();
    }

    private void initRefreshLayout() {
        mApater = getAdapter();
        mRecyclerView.setAdapter(mApater);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        // Pull-down sets the offset back to 0, then calls the subclass hook.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            commonParamBean.pageIndex = 0;
            onRefresh();
        });
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            if (mApater != null && mApater.getList() != null)
                commonParamBean.pageIndex = mApater.getList().size();
            onLoadMore();
        });
    }

    /**
     * The default repeats the listener's reset, so the offset is already 0 whether or not an
     * override calls super.
     */
    protected void onRefresh() {
        //下拉刷新
        commonParamBean.pageIndex = 0;
    }

    /**
     * Recomputes the offset from the adapter's current list size, the same value the load-more
     * listener has just set.
     */
    protected void onLoadMore() {
        //加载更多
        if (mApater != null && mApater.getList() != null)
            commonParamBean.pageIndex = mApater.getList().size();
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
    public void onErrorCode(BaseResponse model) {

    }

    @Override
    public void refreshComplete() {
        // Ends both the refresh and the load-more animation, whichever one is active.
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public boolean isShowLoading() {
        return false;
    }

    protected abstract P createPresenter();

    abstract protected BaseRecyclerAdapter getAdapter();
}

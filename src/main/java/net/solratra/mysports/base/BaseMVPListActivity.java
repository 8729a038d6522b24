/*
 * Builds a paged pull-to-refresh list screen on BaseActivity with a presenter. initViews fills the
 * RecyclerView from getAdapter() and wires the refresh layout. Pull-down resets the paging offset
 * before onRefresh, and pull-up sets it to the number of loaded items before onLoadMore.
 * refreshComplete stops both indicators once a request ends.
 */
package net.solratra.mysports.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import butterknife.BindView;

import net.solratra.mysports.R;
import net.solratra.mysports.base.mvp.BasePresenter;
import net.solratra.mysports.base.mvp.ListBaseView;
import net.solratra.mysports.component.smartrefreshlayout.api.RefreshLayout;
import net.solratra.mysports.component.smartrefreshlayout.decoration.DividerItemDecoration;
import net.solratra.mysports.component.smartrefreshlayout.header.ClassicsHeader;
import net.solratra.mysports.model.request.BaseRequest;
import net.solratra.mysports.model.response.BaseResponse;
import net.solratra.mysports.utils.ToastUtils;

/**
 * 页面基类：MVP、ListBaseView 上拉加载 下拉刷新列表
 *
 * @param <P>
 */
public abstract class BaseMVPListActivity<P extends BasePresenter> extends BaseActivity implements ListBaseView {

    protected final String TAG = getClass().getSimpleName();
    public BaseRecyclerAdapter mApater;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    public RefreshLayout mRefreshLayout;// 刷新加载控件
    @BindView(R.id.toolbar)
    LinearLayout toolbar;
    public Context mContext;
    protected P mPresenter;
    /**
     * pageIndex holds an item offset, not a page number: with 20 items loaded, the next load-more
     * request carries 20.
     */
    protected BaseRequest.CommonParamBean commonParamBean;// 公共请求参数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        mPresenter = createPresenter();
        // The paging bean is created after super.onCreate; the refresh listeners read it only when
        // a gesture fires.
        super.onCreate(savedInstanceState);
        commonParamBean = new BaseRequest.CommonParamBean();
        commonParamBean.pageSize = 10;
        commonParamBean.pageIndex = 0;

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        initRefreshLayout();
    }

    @Override
    public int getLayoutId() {
        // This layout must contain mRecyclerView, refreshLayout and toolbar, since those
        // ButterKnife bindings are not nullable.
        return R.layout.activity_base_list;
    }

    private void initRefreshLayout() {
        // getAdapter is called once here; mApater keeps that adapter for the offset math.
        mApater = getAdapter();
        mRecyclerView.setAdapter(mApater);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        mRefreshLayout.setPrimaryColorsId(R.color.colorPrimary);// 设置主题颜色
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            commonParamBean.pageIndex = 0;
            onRefresh();
        });
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Without an adapter list, the offset keeps its last value.
            if (mApater != null && mApater.getList() != null) {
                commonParamBean.pageIndex = mApater.getList().size();
            }
            onLoadMore();
        });
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void showError(String msg) {
        ToastUtils.show(this, msg);
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onErrorCode(BaseResponse model) {
    }

    protected void onRefresh() {
        //下拉刷新
    }

    protected void onLoadMore() {
        //加载更多
    }

    @Override
    public void refreshComplete() {
        // Stops both animations, whichever gesture started the request.
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected abstract P createPresenter();

    abstract protected BaseRecyclerAdapter getAdapter();
}

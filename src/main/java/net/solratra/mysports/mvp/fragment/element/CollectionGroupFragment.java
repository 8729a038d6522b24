/*
 * Paged list of an account's collected element groups, filtered by a menu source, a source key and
 * a target, all passed in through newInstance. initLoad builds the request parameter once, and it
 * then sends that parameter with the base class's paging bean for every refresh and load-more.
 * Replies come back through getElementGroupItem, which replaces or extends the shared mList
 * depending on the current page index. The base list fragment owns the refresh layout and the
 * adapter made by getAdapter.
 */
package net.solratra.mysports.mvp.fragment.element;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import net.solratra.mysports.base.BaseMVPListFragment;
import net.solratra.mysports.base.BaseRecyclerAdapter;
import net.solratra.mysports.model.request.ElementGroupParam;
import net.solratra.mysports.model.response.BaseResponse;
import net.solratra.mysports.model.response.ElementGroupResult;
import net.solratra.mysports.model.response.ElementResult;
import net.solratra.mysports.mvp.adapter.element.ElementShareSecretAdapter;
import net.solratra.mysports.mvp.presenter.ElementSharePublishedPresenter;
import net.solratra.mysports.mvp.view.ElementSharePublishedView;

public class CollectionGroupFragment extends BaseMVPListFragment<ElementSharePublishedPresenter> implements ElementSharePublishedView {
    List<ElementGroupResult> mList = new ArrayList<>();
    private Integer menuSource = null;
    private String mSource = null;
    private String target = null;

    ElementGroupParam elementGroupParam;

    /**
     * The source is stored under the key "srouce", and onCreateView reads that same key.
     */
    public static CollectionGroupFragment newInstance(Integer menuSource,String srouce, String target) {
        CollectionGroupFragment fragment = new CollectionGroupFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("menuSource", menuSource);
        bundle.putSerializable("srouce", srouce);
        bundle.putSerializable("target", target);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            mSource = getArguments().getString("srouce");
            target = getArguments().getString("target");
            // menuSource is stored as an Integer but read with getInt, so a null argument becomes
            // 0. The field only stays null when there are no arguments at all.
            menuSource = getArguments().getInt("menuSource", 0);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected ElementSharePublishedPresenter createPresenter() {
        return new ElementSharePublishedPresenter(this);
    }

    @Override
    protected boolean isShowPlayer() {
        return false;
    }

    @Override
    protected void initLoad() {
        // Without all three arguments, no request parameter is built and nothing is fetched.
        if (menuSource == null || mSource == null || target == null) {
            return;
        }

        elementGroupParam = new ElementGroupParam();
        elementGroupParam.source = mSource;
        elementGroupParam.target = target;

        if (menuSource == 1) {
            if (mSource.equals("comb")) {
                if (!"元素".equals(target)) {
                    "社区发布".equals(target);
                }
            } else if (mSource.equals("life")) {
                if (!"场景替换".equals(target) && !"官方收藏".equals(target)) {
                    "自定收藏".equals(target);
                }
            } else if (mSource.equals("soul")) {
                "漫步收藏".equals(target);
            }
        } else if (menuSource == 2) {
            if (mSource.equals("comb")) {
                if (!"元素".equals(target)) {
                    "社区发布".equals(target);
                }
            } else if (mSource.equals("life")) {
                if (!"官方收藏".equals(target)) {
                    "自定收藏".equals(target);
                }
            } else if (mSource.equals("soul")) {
                "漫步收藏".equals(target);
            }
        }
        collectList();
    }

    @Override
    protected BaseRecyclerAdapter getAdapter() {
        // The adapter shares mList, so the changes made in getElementGroupItem appear after
        // notifyDataSetChanged.
        return new ElementShareSecretAdapter(mContext, mList);
    }

    private void collectList() {
        // Refresh and load-more both land here; which page is requested comes only from
        // commonParamBean.
        mPresenter.collectList(elementGroupParam, commonParamBean);
    }

    @Override
    protected void onRefresh() {
        collectList();
    }

    @Override
    protected void onLoadMore() {
        collectList();
    }

    @Override
    public void refreshComplete() {
        // Both indicators are finished because the reply may answer either a refresh or a
        // load-more.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    @Override
    public void showError(String errorMsg) {

    }

    @Override
    public void onErrorCode(BaseResponse model) {

    }

    @Override
    public void getElementGroupItem(List<ElementGroupResult> elementGroupResults) {
        // Page 0 replaces the list and later pages append to it. For example, 10 items on page 0
        // followed by 10 on page 1 leaves 20 rows. An empty later page changes nothing.
        if (commonParamBean.pageIndex == 0) {
            mList.clear();
        }
        if (elementGroupResults != null && elementGroupResults.size() > 0) {
            mList.addAll(elementGroupResults);
        }
        mApater.notifyDataSetChanged();
    }

    @Override
    public void getElementItem(List<ElementResult> elementResults) {

    }
}

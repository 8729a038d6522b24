/*
 * Shows the children of one element, given through newInstance, in a four-column grid. The
 * presenter's getElementDeep is called with parentID set to that element's oid and deep 2, in
 * initLoad and again on pull to refresh. Each returned element is added followed by its own child
 * list, and rows with children span the whole line as titles. Before adding, each audio is tagged
 * with the id and name of the element that owns it. Tapping a row that has audios starts playback
 * on a new thread. A receiver for "broadcast_filter_update_element_item" redraws the grid; it is
 * registered in initLoad and unregistered in onDestroy.
 */
package net.solratra.mysports.mvp.fragment.mine;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import net.solratra.mysports.R;
import net.solratra.mysports.base.BaseMVPFragment;
import net.solratra.mysports.base.BaseRecyclerAdapter;
import net.solratra.mysports.broadcast.UpdateElementItemBroadcastReceiver;
import net.solratra.mysports.component.smartrefreshlayout.api.RefreshLayout;
import net.solratra.mysports.component.smartrefreshlayout.listener.OnRefreshListener;
import net.solratra.mysports.model.request.ElementParam;
import net.solratra.mysports.model.response.AudioResult;
import net.solratra.mysports.model.response.BaseResponse;
import net.solratra.mysports.model.response.ElementResult;
import net.solratra.mysports.model.response.UserResult;
import net.solratra.mysports.mvp.presenter.MainPresenter;
import net.solratra.mysports.mvp.view.MainView;
import net.solratra.mysports.player.PlayerManager;

public class ElementGroupItemFragment extends BaseMVPFragment<MainPresenter> implements MainView {
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    public RefreshLayout mRefreshLayout;

    public ElementGroupItemAdapter mApater;
    /**
     * Shared by the adapter and the span lookup, so it must only change together with a notify
     * call.
     */
    private List<ElementResult> mList = new ArrayList<>();
    ElementResult mElementResult;
    UpdateElementItemBroadcastReceiver updateElementItemBroadcastReceiver;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            if (mList != null) {
                mList.clear();
            }
            // Reads the element stored by newInstance; without arguments mElementResult stays null
            // and no load is ever started.
            mElementResult = (ElementResult) getArguments().getSerializable("elementResult");
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * The element goes into the arguments bundle rather than a field, so it is still there when
     * the framework re-creates the fragment.
     */
    public static ElementGroupItemFragment newInstance(ElementResult elementResult) {
        ElementGroupItemFragment fragment = new ElementGroupItemFragment();
        Bundle args = new Bundle();
        args.putSerializable("elementResult", elementResult);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter(this);
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_element_group_item;
    }

    @Override
    protected boolean isShowPlayer() {
        return false;
    }

    @Override
    protected void initLoad() {

        // Emptied so a repeated initLoad does not add the same rows twice.
        mList.clear();
        regReceiver();
        mApater = new ElementGroupItemAdapter(getActivity(), mList);
        mRecyclerView.setAdapter(mApater);


        // Four columns, so leaf rows sit four to a line.
        final GridLayoutManager manager = new GridLayoutManager(mContext, 4);
        // 分组标题占满整行，其余条目各占一列
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return mList.get(position).list != null && mList.get(position).list.size() != 0 ? manager.getSpanCount() : 1;
            }
        });
        mRecyclerView.setLayoutManager(manager);
        mApater.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<ElementResult>() {
            @Override
            public void onItemClick(View view, final ElementResult elementResult) {
                // Only a null audio list is skipped; an empty list is still passed to the player.
                if (elementResult.audios == null) {
                    return;
                }
                // Playback is started off the main thread; the element is final so the Runnable
                // can capture it.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        PlayerManager.getInstance().playSelectedAudio(getActivity(), elementResult);
                    }
                }).start();

            }
        });

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // getElementDeep appends, so the list must be emptied before reloading or the rows
                // would repeat. The adapter is told at once, since the span lookup reads the list.
                mList.clear();
                mApater.notifyDataSetChanged();
                if (mElementResult != null) {
                    getElementByParentId(mElementResult.oid);
                }
            }
        });
        mRefreshLayout.setEnableLoadMore(false);
        if (mElementResult != null) {
            getElementByParentId(mElementResult.oid);
        }
    }

    /**
     * deep 2 matches the two levels that getElementDeep flattens: each returned element and its
     * direct children.
     */
    private void getElementByParentId(Long oid) {
        ElementParam elementParam = new ElementParam();
        elementParam.parentID = oid;
        elementParam.deep = 2;
        mPresenter.getElementDeep(elementParam);
    }

    @Override
    public void getElementDeep(List<ElementResult> elementResultList) {
        // Also called after the first load, where no refresh is running.
        mRefreshLayout.finishRefresh();
        // Example: a response [A with list [B, C], D] gives mList A, B, C, D; A becomes a title
        // row, and B, C and D are play rows unless they have children of their own. The audios of
        // B get elementId B.oid. Children of B are not added.
        for (ElementResult er : elementResultList) {
            if (er.audios != null && er.audios.size() > 0) {
                for (AudioResult audioResult : er.audios) {
                    audioResult.elementId = er.oid;
                    audioResult.elementName = er.name;
                }
            }
            mList.add(er);
            if (er.list != null && er.list.size() > 0) {
                for (ElementResult er1 : er.list) {
                    if (er1.audios != null && er1.audios.size() > 0) {
                        for (AudioResult audioResult : er1.audios) {
                            audioResult.elementId = er1.oid;
                            audioResult.elementName = er1.name;
                        }
                    }
                    mList.add(er1);
                }
            }
        }
        mApater.notifyDataSetChanged();
    }

    @Override
    public void newSuccess() {

    }

    @Override
    public void profile(UserResult userResult) {

    }

    @Override
    public void showError(String msg) {
        // Ends the refresh spinner, which would otherwise keep turning after a failed load.
        mRefreshLayout.finishRefresh();
        showToast(msg);
    }

    @Override
    public void onErrorCode(BaseResponse model) {

    }


    private void regReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("broadcast_filter_update_element_item");

        updateElementItemBroadcastReceiver = new UpdateElementItemBroadcastReceiver();
        updateElementItemBroadcastReceiver.setLister(new UpdateElementItemBroadcastReceiver.UpdateElementItemLister() {
            @Override
            public void updateItem() {
                // The receiver is registered before mApater is assigned in initLoad, so a
                // broadcast could arrive while it is still null.
                if (mApater != null) {
                    mApater.notifyDataSetChanged();
                }
            }
        });
        getActivity().registerReceiver(updateElementItemBroadcastReceiver, intentFilter);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only when regReceiver has run, since calling unregisterReceiver for a
        // receiver that was never registered throws.
        if (updateElementItemBroadcastReceiver != null) {
            getActivity().unregisterReceiver(updateElementItemBroadcastReceiver);
        }
    }
}

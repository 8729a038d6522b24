/*
 * Grid of an account's collected elements for one source key, passed in through newInstance. The
 * list is fetched only through getCollectList, which the pull-to-refresh listener calls. The
 * presenter's reply arrives in collectList, which replaces the shared mList that the adapter
 * displays. Tapping an element selects its first audio and starts playback on a background thread.
 */
package net.solratra.mysports.mvp.fragment.element;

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
import net.solratra.mysports.application.App;
import net.solratra.mysports.base.BaseMVPFragment;
import net.solratra.mysports.base.BaseRecyclerAdapter;
import net.solratra.mysports.component.smartrefreshlayout.api.RefreshLayout;
import net.solratra.mysports.component.smartrefreshlayout.listener.OnRefreshListener;
import net.solratra.mysports.model.response.ElementResult;
import net.solratra.mysports.mvp.fragment.mine.ElementGroupItemAdapter;
import net.solratra.mysports.mvp.presenter.CollectionElementFragmentPresenter;
import net.solratra.mysports.mvp.view.CollectionElementFragmentView;
import net.solratra.mysports.player.PlayerManager;

/**
 * 收藏
 */
public class CollectionElementFragment extends BaseMVPFragment<CollectionElementFragmentPresenter> implements CollectionElementFragmentView {
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    public RefreshLayout mRefreshLayout;

    private List<ElementResult> mList = new ArrayList<>();
    public ElementGroupItemAdapter mApater;

    private String source;

    /**
     * The source travels in the arguments bundle, so it is restored when the fragment is
     * recreated.
     */
    public static CollectionElementFragment newInstance(String source) {
        CollectionElementFragment fragment = new CollectionElementFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("source", source);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The source is read before the base class builds the view, so it is already set when
        // refresh triggers getCollectList.
        if (getArguments() != null) {
            source = getArguments().getString("source");
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected CollectionElementFragmentPresenter createPresenter() {
        return new CollectionElementFragmentPresenter(this);
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_collection_element;
    }

    @Override
    protected boolean isShowPlayer() {
        return false;
    }

    @Override
    protected void initLoad() {
        mApater = new ElementGroupItemAdapter(getActivity(), mList);
        mRecyclerView.setAdapter(mApater);

        final GridLayoutManager manager = new GridLayoutManager(mContext, 4);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // An element with no sub-list takes one of the four columns; an element with a
                // sub-list spans the whole row. For example, [group, a, b] puts the group on its
                // own row, with a and b side by side beneath it.
                if (mList.get(i).list == null || mList.get(i).list.size() == 0) {
                    return 1;
                }
                return manager.getSpanCount();
            }
        });
        mRecyclerView.setLayoutManager(manager);
        mApater.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<ElementResult>() {
            @Override
            public void onItemClick(View view, ElementResult elementResult) {
                // Elements without audio ignore taps; otherwise only the first audio is added to
                // the app-wide selection.
                if (elementResult.audios == null || elementResult.audios.size() == 0) {
                    return;
                }
                App.getInstance().AddSelectedAudioList(elementResult.audios.get(0));
                // The adapter redraws right away, so the new selection shows before playback
                // begins.
                mApater.notifyDataSetChanged();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Playback is started off the main thread with the tapped element.
                        PlayerManager.getInstance().playSelectedAudio(getActivity(), elementResult);
                    }
                }).start();
            }
        });
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getCollectList();
            }
        });
        // There is no paging here: a refresh reloads the whole collection.
        mRefreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void refreshComplete() {
        super.refreshComplete();
        mRefreshLayout.finishRefresh();
    }

    private void getCollectList() {
        mPresenter.collectList(source);
    }

    @Override
    public void collectList(List<ElementResult> elementResults) {
        // The list is always cleared first, so a null or empty reply empties the grid instead of
        // keeping stale items.
        mList.clear();
        if(elementResults != null && elementResults.size() > 0) {
            mList.addAll(elementResults);
        }
        mApater.notifyDataSetChanged();
    }
}

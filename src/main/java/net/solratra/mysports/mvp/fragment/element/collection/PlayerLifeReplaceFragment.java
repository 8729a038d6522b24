/*
 * Shows the elements under one parent id as a four-column grid and plays a tapped element if the
 * client is a VIP. initLoad binds the adapter and a grid whose span lookup reads mList, then
 * requests the list through elementConsonant. getElementItem flattens the reply: each element is
 * followed directly by its children, and an element with children takes a full row like a header.
 * Pull-to-refresh empties the list before requesting again, because getElementItem only appends.
 */
package net.solratra.mysports.mvp.fragment.element.collection;

import android.content.Intent;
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
import net.solratra.mysports.model.request.ElementParam;
import net.solratra.mysports.model.response.BaseResponse;
import net.solratra.mysports.model.response.ElementGroupResult;
import net.solratra.mysports.model.response.ElementResult;
import net.solratra.mysports.mvp.activity.mine.LoginOrRegisterActivity;
import net.solratra.mysports.mvp.activity.mine.vip.OpenVipMainActivity;
import net.solratra.mysports.mvp.fragment.mine.ElementGroupItemAdapter;
import net.solratra.mysports.mvp.presenter.ElementSharePublishedPresenter;
import net.solratra.mysports.mvp.view.ElementSharePublishedView;
import net.solratra.mysports.player.PlayerManager;

/**
 * 播放列表-人生-替换Fragment
 */
public class PlayerLifeReplaceFragment extends BaseMVPFragment<ElementSharePublishedPresenter> implements ElementSharePublishedView {

    /**
     * Built once in initLoad from parentId and reused by the refresh listener and the post-login
     * reload.
     */
    private ElementParam elementParam; //请求参数
    /**
     * Created in initLoad, not by a base class. It must exist before getElementItem or a refresh
     * calls notifyDataSetChanged on it.
     */
    public ElementGroupItemAdapter mApater;
    /**
     * A flat list in which parent elements and their children sit side by side. Both the adapter
     * and the span lookup read it by position.
     */
    private List<ElementResult> mList = new ArrayList<>();
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    public RefreshLayout mRefreshLayout;
    /**
     * Stays -1 when the fragment has no arguments.
     */
    private Long parentId = -1L;

    @Override
    protected ElementSharePublishedPresenter createPresenter() {
        return new ElementSharePublishedPresenter(this);
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_life_replace;
    }

    public static PlayerLifeReplaceFragment newInstance(Long parentId) {
        PlayerLifeReplaceFragment fragment = new PlayerLifeReplaceFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("parentId", parentId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            // newInstance stores the id as a Serializable Long, and getLong reads that same value
            // back.
            parentId = getArguments().getLong("parentId");
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    protected boolean isShowPlayer() {
        return false;
    }


    @Override
    protected void initLoad() {
        elementParam = new ElementParam();
        elementParam.parentId = parentId;
        elementParam.source = "comb";
        mApater = new ElementGroupItemAdapter(getActivity(), mList);
        mRecyclerView.setAdapter(mApater);
        mRefreshLayout.setEnableLoadMore(false);
        // The grid has four columns. The lookup below gives each row either one column or the
        // whole row.
        final GridLayoutManager manager = new GridLayoutManager(mContext, 4);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Rows with no children take one column, and rows with children fill all four. For
                // example, [A with 2 children, a1, a2, B] lays out as A alone on a row, then a1,
                // a2 and B side by side.
                if (mList.get(position).list == null || mList.get(position).list.size() == 0) {
                    return 1;
                } else {
                    return manager.getSpanCount();
                }
            }
        });
        mRecyclerView.setLayoutManager(manager);

        mApater.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<ElementResult>() {
            @Override
            public void onItemClick(View view, final ElementResult elementResult) {
                // Only a null audio list stops the tap. An empty list still goes on to the VIP
                // check and playback.
                if (elementResult.audios ==null ) {
                    return;
                }

                // Non-VIP clients are sent to the VIP page instead of playing anything.
                if (!App.getInstance().isClientVip()) {
                    //跳转到鉴权接口开通
                    startActivity(new Intent(getActivity(), OpenVipMainActivity.class));
                    return;
                }

                // Playback is started on a new thread rather than on the click callback's thread.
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
                // getElementItem only appends, so the list must be emptied before the reload, and
                // the adapter told at once, since the span lookup reads the list.
                mList.clear();
                mApater.notifyDataSetChanged();
                mPresenter.elementConsonant(elementParam);
            }
        });

        mRefreshLayout.setEnableLoadMore(false);
        // The first request. Its reply fills the grid through getElementItem.
        mPresenter.elementConsonant(elementParam);
    }


    @Override
    public void getElementGroupItem(List<ElementGroupResult> elementGroupResults) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a login that returns 17 or 18, the request is sent again with the same parameters.
        // mList is not emptied first.
        if (requestCode == 200 && (resultCode == 18 || resultCode == 17)) {
            mPresenter.elementConsonant(elementParam);
        }
    }


    @Override
    public void onErrorCode(BaseResponse model) {
        super.onErrorCode(model);

        // Codes 17 and 18 open the login screen with the code as an extra. The reply comes back
        // under request code 200.
        if (model.code == 18 || model.code == 17) {
            Intent intent = new Intent(getActivity(), LoginOrRegisterActivity.class);
            intent.putExtra("intent_code_action", model.code);
            startActivityForResult(intent, 200);
        }
    }

    @Override
    public void refreshComplete() {
        // The base handling runs first, then both refresh and load-more indicators are stopped.
        super.refreshComplete();
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    @Override
    public void getElementItem(List<ElementResult> elementResults) {

        // The refresh indicator is closed as soon as data arrives.
        mRefreshLayout.finishRefresh();
        // Each top-level element is added before its own children. For example, X with children
        // [x1, x2] followed by Y with no children gives [X, x1, x2, Y]. Only one level of children
        // is flattened.
        for (ElementResult er : elementResults) {
            mList.add(er);
            if (er.list != null && er.list.size() > 0) {
                for (ElementResult er1 : er.list) {
                    mList.add(er1);
                }
            }
        }
        // A single notify after the loop redraws the grid and reapplies the span sizes.
        mApater.notifyDataSetChanged();
    }
}

/*
 * Lists the user's collected elements with pull-to-refresh and load-more, and plays one when it is
 * tapped. initLoad builds elementParam and asks the presenter for the first page. onRefresh,
 * onLoadMore and a successful login all repeat that request with the same object, so none of them
 * may run before initLoad. The presenter answers through getElementItem, which fills mList and
 * redraws the adapter.
 */
package net.solratra.mysports.mvp.fragment.element.collection;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import net.solratra.mysports.base.BaseMVPListFragment;
import net.solratra.mysports.base.BaseRecyclerAdapter;
import net.solratra.mysports.model.request.ElementParam;
import net.solratra.mysports.model.response.BaseResponse;
import net.solratra.mysports.model.response.ElementGroupResult;
import net.solratra.mysports.model.response.ElementResult;
import net.solratra.mysports.mvp.activity.mine.LoginOrRegisterActivity;
import net.solratra.mysports.mvp.presenter.ElementSharePublishedPresenter;
import net.solratra.mysports.mvp.view.ElementSharePublishedView;
import net.solratra.mysports.player.PlayerManager;

/**
 * 播放我的收藏-综合-元素-我的收藏
 */
public class PlayerCombElementFragment extends BaseMVPListFragment<ElementSharePublishedPresenter> implements ElementSharePublishedView {

    List<ElementResult> mList = new ArrayList<>();
    /**
     * Null until initLoad creates it. Every later reload reuses this same instance, so changes
     * made to it carry over to all later requests.
     */
    ElementParam elementParam = null;

    /**
     * Stays 2 if the fragment has no arguments. A value of 1 keeps playAudio from calling
     * showPlayer.
     */
    private int menuSource = 2; //播放列表menuSource

    public static PlayerCombElementFragment newInstance(int menuSource) {
        PlayerCombElementFragment fragment = new PlayerCombElementFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("menuSource", menuSource);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            menuSource = getArguments().getInt("menuSource");
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected ElementSharePublishedPresenter createPresenter() {
        return new ElementSharePublishedPresenter(this);
    }

    @Override
    protected BaseRecyclerAdapter getAdapter() {
        return new PlayerCombElementAdapter(mContext, mList);
    }

    @Override
    protected boolean isShowPlayer() {
        return false;
    }

    @Override
    protected void initLoad() {
        elementParam = new ElementParam();
        elementParam.source = "jsz_start";
        mPresenter.elementCollectList(elementParam, commonParamBean);

        // mApater is cast to the adapter type that getAdapter creates. The tap listener is
        // attached only when the adapter is non-null.
        PlayerCombElementAdapter playerCombElementAdapter = ((PlayerCombElementAdapter) mApater);
        if (playerCombElementAdapter != null) {
            playerCombElementAdapter.setAdpterListener(new PlayerCombElementAdapter.AdpterListener() {
                @Override
                public void playAudio(ElementResult elementResult) {
                    // Items without any audio are ignored, so tapping them does nothing.
                    if (elementResult.audios != null && elementResult.audios.size() > 0) {
                        // The title is written into name on the list item itself, so the row in
                        // mList changes as well as the object handed to the player.
                        elementResult.name = elementResult.title;
                        PlayerManager.getInstance().clearPlayer();
                        PlayerManager.getInstance().playSelectedAudio(getActivity(), elementResult);
                        // With menuSource 1 the player view stays hidden. Any other value,
                        // including the default 2, shows it.
                        if(menuSource != 1) {
                            showPlayer();
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        mPresenter.elementCollectList(elementParam, commonParamBean);
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        mPresenter.elementCollectList(elementParam, commonParamBean);
    }

    @Override
    public void getElementGroupItem(List<ElementGroupResult> elementGroupResults) {

    }

    @Override
    public void getElementItem(List<ElementResult> elementResults) {
        // A page index of 0 means a first load, so old rows are dropped; any other index appends
        // the page. Whether a refresh starts again from 0 depends on what the base onRefresh does
        // before the request.
        if (commonParamBean.pageIndex == 0) {
            mList.clear();
        }
        // A null or empty page leaves the list as it is, but the adapter is still redrawn.
        if (elementResults != null && elementResults.size() > 0) {
            mList.addAll(elementResults);
        }
        mApater.notifyDataSetChanged();
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 200 matches the login screen opened in onErrorCode. Only result codes 17
        // and 18 reload, using the unchanged elementParam.
        if (requestCode == 200 && (resultCode == 18 || resultCode == 17)) {
            mPresenter.elementCollectList(elementParam, commonParamBean);
        }
    }


    @Override
    public void onErrorCode(BaseResponse model) {
        super.onErrorCode(model);

        if (model.code == 18 || model.code == 17) {
            Intent intent = new Intent(getActivity(), LoginOrRegisterActivity.class);
            intent.putExtra("intent_code_action", model.code);
            startActivityForResult(intent, 200);
        }
    }

    @Override
    public void refreshComplete() {
        // Both indicators are stopped because this one callback ends refreshes and load-more
        // requests alike.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }
}

/*
 * Lists the user's collected groups for the "life" source and plays a group's audio when it is
 * tapped. initLoad builds elementGroupParam, turns off load-more and requests the list through
 * collectOrgList. Refresh and a successful login repeat that request with the same parameters. The
 * presenter answers through getElementGroupItem, which fills mList for the community-style
 * adapter. Element-level results and article taps are ignored.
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
import net.solratra.mysports.model.request.ElementGroupParam;
import net.solratra.mysports.model.response.BaseResponse;
import net.solratra.mysports.model.response.ElementGroupResult;
import net.solratra.mysports.model.response.ElementResult;
import net.solratra.mysports.mvp.activity.mine.LoginOrRegisterActivity;
import net.solratra.mysports.mvp.presenter.ElementSharePublishedPresenter;
import net.solratra.mysports.mvp.view.ElementSharePublishedView;
import net.solratra.mysports.player.PlayerManager;

/**
 * 播放我的收藏-人生-名家-我的收藏
 */
public class PlayerLifeAuthorityCollectionFragment extends BaseMVPListFragment<ElementSharePublishedPresenter> implements ElementSharePublishedView {

    /**
     * Holds groups, not single elements, and is the list given to the adapter in getAdapter.
     * getElementGroupItem fills it in place.
     */
    List<ElementGroupResult> mList = new ArrayList<>();
    /**
     * Created in initLoad and reused unchanged by every later collectOrgList call.
     */
    ElementGroupParam elementGroupParam = null;
    /**
     * Stays 2 unless newInstance arguments override it. Only the value 1 suppresses showPlayer
     * after playback starts.
     */
    private int menuSource = 2; //播放列表menuSource

    @Override
    protected ElementSharePublishedPresenter createPresenter() {
        return new ElementSharePublishedPresenter(this);
    }

    @Override
    protected BaseRecyclerAdapter getAdapter() {
        return new PlayerCombCommunityAdapter(mContext, mList);
    }

    @Override
    protected boolean isShowPlayer() {
        return false;
    }

    public static PlayerLifeAuthorityCollectionFragment newInstance(int menuSource) {
        PlayerLifeAuthorityCollectionFragment fragment = new PlayerLifeAuthorityCollectionFragment();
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
    protected void initLoad() {
       elementGroupParam = new ElementGroupParam();
       elementGroupParam.source = "life";
       // Load-more is switched off here, so the list normally grows only through the first load
       // and refreshes.
       mRefreshLayout.setEnableLoadMore(false);
       mPresenter.collectOrgList(elementGroupParam, commonParamBean);

        // Cast to the adapter type that getAdapter returns. The listener is skipped if there is no
        // adapter.
        PlayerCombCommunityAdapter playerCombCommunityAdapter = ((PlayerCombCommunityAdapter) mApater);

        if (playerCombCommunityAdapter != null) {
            playerCombCommunityAdapter.setAdpterListener(new PlayerCombCommunityAdapter.AdpterListener() {
                @Override
                public void playAudio(ElementGroupResult elementGroupResult) {

                    // A group with a null or empty audio list cannot be played, so the tap is
                    // ignored and the current player is not cleared.
                    if (elementGroupResult.audios != null && elementGroupResult.audios.size() > 0) {
                        PlayerManager.getInstance().clearPlayer();
                        // The player takes an ElementResult, so one is built from the group. The
                        // group's title becomes the track name, and the oid and audio list are
                        // carried over as they are.
                        ElementResult elementResult = new ElementResult(); //音频名称为该机构的名称
                        elementResult.oid = elementGroupResult.oid;
                        elementResult.name = elementGroupResult.title;
                        elementResult.audios = elementGroupResult.audios;
                        PlayerManager.getInstance().playSelectedAudio(getActivity(), elementResult);
                        // Same rule as the other collection lists: 1 keeps the player hidden, any
                        // other value shows it.
                        if(menuSource != 1) {
                            showPlayer();
                        }
                    }
                }

                // Article taps are received but do nothing on this screen.
                @Override
                public void showArticle(ElementGroupResult elementGroupResult) {

                }

            });
        }
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        mPresenter.collectOrgList(elementGroupParam, commonParamBean);
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        // Runs only if load-more is enabled again. It repeats the same request, and the page index
        // decides whether the results are appended.
        mPresenter.collectOrgList(elementGroupParam, commonParamBean);
    }

    @Override
    public void getElementGroupItem(List<ElementGroupResult> elementGroupResults) {
        // Page 0 replaces the contents and later pages append. For example, a first load of 5
        // groups gives 5 rows, and a second page of 3 would make 8.
        if (commonParamBean.pageIndex == 0) {
            mList.clear();
        }
        // A null or empty response keeps the current rows but still redraws.
        if (elementGroupResults != null && elementGroupResults.size() > 0) {
            mList.addAll(elementGroupResults);
        }
        mApater.notifyDataSetChanged();
    }

    /**
     * This screen shows groups only, so element lists are not used.
     */
    @Override
    public void getElementItem(List<ElementResult> elementResults) {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return from the login screen (request 200) with result 17 or 18 reloads the group
        // list.
        if (requestCode == 200 && (resultCode == 18 || resultCode == 17)) {
            mPresenter.collectOrgList(elementGroupParam, commonParamBean);
        }
    }


    @Override
    public void onErrorCode(BaseResponse model) {
        super.onErrorCode(model);

        // Codes 17 and 18 open the login screen. The code is passed along as an extra, and the
        // reply comes back to onActivityResult under request code 200.
        if (model.code == 18 || model.code == 17) {
            Intent intent = new Intent(getActivity(), LoginOrRegisterActivity.class);
            intent.putExtra("intent_code_action", model.code);
            startActivityForResult(intent, 200);
        }
    }

    @Override
    public void refreshComplete() {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }
}

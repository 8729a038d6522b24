/*
 * Shows a pull-to-refresh list of element groups requested with source "soul" and lets a row start
 * audio playback. initLoad builds the request parameter, turns off load-more, issues the first
 * collectList call and attaches the row listener to the adapter. onRefresh, onLoadMore and a
 * return from login all repeat that call with the same parameter and the shared commonParamBean.
 * The presenter answers through getElementGroupItem, which fills the list the adapter was built
 * on, and through refreshComplete, which stops both refresh-layout indicators. initLoad has to run
 * before those callbacks, because they reuse the elementGroupParam it creates.
 */
package net.solratra.mysports.mvp.fragment.element.collection;

import android.content.Intent;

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
 * 首页-灵魂言论
 */
public class MusicCollectionSoulCollectionFragment extends BaseMVPListFragment<ElementSharePublishedPresenter> implements ElementSharePublishedView {

    /**
     * Backing list handed to the adapter in getAdapter. It is never reassigned: rows change only
     * by clearing or appending to this same instance and then notifying the adapter.
     */
    List<ElementGroupResult> mList = new ArrayList<>();

    /**
     * Null until initLoad sets it; every later collectList call passes this same instance.
     */
    ElementGroupParam elementGroupParam = null;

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

    @Override
    protected void initLoad() {
        elementGroupParam = new ElementGroupParam();
        elementGroupParam.source = "soul";
        // Load-more is turned off for this list, which leaves pull-to-refresh as the gesture that
        // reloads it.
        mRefreshLayout.setEnableLoadMore(false);
        mPresenter.collectList(elementGroupParam, commonParamBean);
        // The adapter comes back from the base class's mApater and is cast. The cast holds because
        // getAdapter returns a PlayerCombCommunityAdapter, and the null check skips listener setup
        // when no adapter is present.
        PlayerCombCommunityAdapter playerCombCommunityAdapter = (PlayerCombCommunityAdapter) mApater;
        if (playerCombCommunityAdapter != null) {
            playerCombCommunityAdapter.setAdpterListener(new PlayerCombCommunityAdapter.AdpterListener() {
                // Taps on a row's title or cover arrive here and are ignored on this screen.
                @Override
                public void showArticle(ElementGroupResult elementGroupResult) {
                }

                @Override
                public void playAudio(ElementGroupResult elementGroupResult) {
                    // A row whose audio list is null or empty does nothing when its play area is
                    // tapped.
                    if (elementGroupResult.audios != null && elementGroupResult.audios.size() > 0) {
                        // The player is cleared before the new item is handed over. A fresh
                        // ElementResult then carries the group's oid, its title as the name, and
                        // its audio list.
                        PlayerManager.getInstance().clearPlayer();
                        ElementResult elementResult = new ElementResult();
                        elementResult.oid = elementGroupResult.oid;
                        elementResult.name = elementGroupResult.title;
                        elementResult.audios = elementGroupResult.audios;
                        PlayerManager.getInstance().playSelectedAudio(getActivity(), elementResult);
                        // On this screen the player is shown after each playback start.
                        showPlayer();
                    }
                }
            });
        }
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();

        mPresenter.collectList(elementGroupParam, commonParamBean);
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();

        mPresenter.collectList(elementGroupParam, commonParamBean);
    }

    @Override
    public void getElementGroupItem(List<ElementGroupResult> elementGroupResults) {
        // Page index 0 means a fresh load, so the old rows are dropped before the new ones are
        // added; any other index appends. For example, ten rows on page 0 followed by ten rows on
        // page 1 leave twenty rows.
        if (commonParamBean.pageIndex == 0) {
            mList.clear();
        }

        // A null or empty result adds nothing, but the adapter is still notified. An empty answer
        // for page 0 therefore leaves an empty list on screen.
        if (elementGroupResults != null && elementGroupResults.size() > 0) {
            mList.addAll(elementGroupResults);
        }

        mApater.notifyDataSetChanged();
    }

    @Override
    public void getElementItem(List<ElementResult> elementResults) {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The list reloads only when the login screen started with request code 200 finishes with
        // result 17 or 18; any other result leaves the list unchanged.
        if (requestCode == 200 && (resultCode == 18 || resultCode == 17)) {
            mPresenter.collectList(elementGroupParam, commonParamBean);
        }
    }

    @Override
    public void onErrorCode(BaseResponse model) {
        super.onErrorCode(model);

        // 17/18: open login, reload on return
        if (model.code == 18 || model.code == 17) {
            Intent intent = new Intent(getActivity(), LoginOrRegisterActivity.class);
            // The error code that triggered the login is forwarded to the login screen under
            // "intent_code_action".
            intent.putExtra("intent_code_action", model.code);
            startActivityForResult(intent, 200);
        }
    }

    @Override
    public void refreshComplete() {
        // Both indicators are stopped so that this callback works whichever gesture started the
        // request.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }
}

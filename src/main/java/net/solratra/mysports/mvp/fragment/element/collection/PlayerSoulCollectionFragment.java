/*
 * Lists element groups fetched through the presenter's latestList with source "soul", and plays a
 * group's audios when the adapter asks. mList is shared with the adapter: getElementGroupItem
 * replaces its contents when commonParamBean.pageIndex is 0, otherwise appends, and then redraws.
 * Refresh, load more and a return from the login screen all repeat the same latestList call with
 * the same param object and commonParamBean. When onErrorCode gets code 17 or 18, it opens
 * LoginOrRegisterActivity for result with request code 200, and onActivityResult reloads when that
 * screen ends with result 17 or 18.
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
 * 灵魂的珍藏
 */
public class PlayerSoulCollectionFragment extends BaseMVPListFragment<ElementSharePublishedPresenter> implements ElementSharePublishedView {
    /**
     * The adapter from getAdapter holds this same list instance, so clearing or appending here
     * changes what the adapter shows without handing it a new list.
     */
    List<ElementGroupResult> mList = new ArrayList<>();

    @Override
    protected ElementSharePublishedPresenter createPresenter() {
        return new ElementSharePublishedPresenter(this);
    }

    @Override
    protected BaseRecyclerAdapter getAdapter() {
        return new PlayerCombCommunityAdapter(mContext, mList);
    }

    /**
     * Stays null until initLoad builds it; onRefresh, onLoadMore and onActivityResult reuse that
     * one object for every request.
     */
    ElementGroupParam elementGroupParam = null;

    @Override
    protected boolean isShowPlayer() {
        return false;
    }

    @Override
    protected void initLoad() {
        elementGroupParam = new ElementGroupParam();
        // The filter value is set once here and never changed, so every later reload asks for the
        // same source.
        elementGroupParam.source = "soul";
        // Load more is switched off, so in practice only refresh and the login return trigger
        // reloads after the first one.
        mRefreshLayout.setEnableLoadMore(false);
        mPresenter.latestList(elementGroupParam, commonParamBean);

        // The listener is attached only when mApater is non-null at this point; otherwise taps on
        // play do nothing.
        PlayerCombCommunityAdapter playerCombCommunityAdapter = (PlayerCombCommunityAdapter) mApater;
        if (playerCombCommunityAdapter != null) {
            playerCombCommunityAdapter.setAdpterListener(new PlayerCombCommunityAdapter.AdpterListener() {
                @Override
                public void showArticle(ElementGroupResult er) {

                }

                @Override
                public void playAudio(ElementGroupResult er) {
                    // Groups with null or empty audios are ignored, so the current playback is not
                    // cleared for them.
                    if (er.audios != null && er.audios.size() > 0) {
                        PlayerManager.getInstance().clearPlayer();
                        // playSelectedAudio takes an ElementResult, so one is built from the
                        // group's oid, title and audios; the player is cleared first so the
                        // earlier queue does not mix with this one.
                        ElementResult elementResult = new ElementResult();
                        elementResult.oid = er.oid;
                        elementResult.name = er.title;
                        elementResult.audios = er.audios;
                        PlayerManager.getInstance().playSelectedAudio(getActivity(), elementResult);

                    }
                }
            });
        }
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        mPresenter.latestList(elementGroupParam, commonParamBean);
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        mPresenter.latestList(elementGroupParam, commonParamBean);
    }

    @Override
    public void getElementGroupItem(List<ElementGroupResult> groupItems) {

        // Page 0 means a fresh load, so old rows are dropped; later pages add to the end.
        if (commonParamBean.pageIndex == 0) {
            mList.clear();
        }
        // A null or empty result adds nothing but still redraws, so a refresh with no results
        // leaves an empty list.
        if (groupItems != null && groupItems.size() > 0) {
            mList.addAll(groupItems);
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
        // 200 is the request code used in onErrorCode; only results 17 or 18 from that screen
        // cause a reload.
        if (requestCode == 200 && (resultCode == 18 || resultCode == 17)) {
            mPresenter.latestList(elementGroupParam, commonParamBean);
        }
    }

    @Override
    public void onErrorCode(BaseResponse model) {
        super.onErrorCode(model);
        if (model.code == 18 || model.code == 17) {
            Intent intent = new Intent(getActivity(), LoginOrRegisterActivity.class);
            // The error code is passed on under "intent_code_action" so the login screen receives
            // which of the two codes started it.
            intent.putExtra("intent_code_action", model.code);
            startActivityForResult(intent, 200);
        }
    }

    @Override
    public void refreshComplete() {
        // Both are ended because this one callback closes whichever of refresh or load more was
        // running.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }
}

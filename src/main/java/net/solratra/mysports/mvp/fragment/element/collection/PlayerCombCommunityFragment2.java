/*
 * Lists element groups requested with source "jsz_articles" in a pull-to-refresh view, with counts
 * visible on each row. A title or cover tap opens ElementDetailActivity, and a play tap starts the
 * group's audio. menuSource goes from newInstance into the arguments, onCreateView copies it into
 * the field, and the play handler uses it to decide whether to show the player. initLoad creates
 * the request parameter, makes the first collectList call and attaches the listener. Later
 * refreshes, load-more and a return from login resend that call, and the results come back through
 * getElementGroupItem and refreshComplete.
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
import net.solratra.mysports.mvp.activity.element.ElementDetailActivity;
import net.solratra.mysports.mvp.activity.mine.LoginOrRegisterActivity;
import net.solratra.mysports.mvp.presenter.ElementSharePublishedPresenter;
import net.solratra.mysports.mvp.view.ElementSharePublishedView;
import net.solratra.mysports.player.PlayerManager;

/**
 * 首页-我的特长加入要素推荐的文章
 */
public class PlayerCombCommunityFragment2 extends BaseMVPListFragment<ElementSharePublishedPresenter> implements ElementSharePublishedView {

    /**
     * The adapter's backing list. It is never replaced, only cleared or extended before the
     * adapter is notified.
     */
    List<ElementGroupResult> mList = new ArrayList<>();

    /**
     * Created by initLoad; all later collectList calls send this one instance.
     */
    ElementGroupParam elementGroupParam = null;
    //1:首页，2:要素页
    private int menuSource = 2;

    /**
     * Keeping menuSource in the arguments bundle lets the value come back with the arguments when
     * the fragment is recreated.
     */
    public static PlayerCombCommunityFragment2 newInstance(int menuSource) {
        PlayerCombCommunityFragment2 fragment = new PlayerCombCommunityFragment2();
        Bundle bundle = new Bundle();
        bundle.putInt("menuSource", menuSource);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With no arguments, the field stays at 2. If the arguments exist but lack the key, getInt
        // yields 0.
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
        // Passing true makes every row show its comment, favorite and collect counts.
        return new PlayerCombCommunityAdapter(mContext, mList, true);
    }

    @Override
    protected boolean isShowPlayer() {
        return false;
    }

    @Override
    protected void initLoad() {
        elementGroupParam = new ElementGroupParam();
        elementGroupParam.source = "jsz_articles";
        mPresenter.collectList(elementGroupParam, commonParamBean);
        // Listener setup is skipped if the base class holds no adapter. The cast is sound because
        // getAdapter builds a PlayerCombCommunityAdapter.
        PlayerCombCommunityAdapter playerCombCommunityAdapter = (PlayerCombCommunityAdapter) mApater;
        if (playerCombCommunityAdapter != null) {
            playerCombCommunityAdapter.setAdpterListener(new PlayerCombCommunityAdapter.AdpterListener() {
                @Override
                public void showArticle(ElementGroupResult elementGroupResult) {
                    // The group's oid goes to the detail screen as the combination id.
                    Intent intent = new Intent(mContext, ElementDetailActivity.class);
                    intent.putExtra("intent_delivery_element_combination_id", elementGroupResult.oid);
                    startActivityWithAnim(intent);
                }

                @Override
                public void playAudio(ElementGroupResult elementGroupResult) {
                    // The play tap is ignored when the group has no audio. Otherwise the player is
                    // cleared first and then given an ElementResult holding the group's oid, title
                    // and audio list.
                    if (elementGroupResult.audios != null && elementGroupResult.audios.size() > 0) {
                        PlayerManager.getInstance().clearPlayer();
                        ElementResult elementResult = new ElementResult();
                        elementResult.oid = elementGroupResult.oid;
                        elementResult.name = elementGroupResult.title;
                        elementResult.audios = elementGroupResult.audios;
                        PlayerManager.getInstance().playSelectedAudio(getActivity(), elementResult);
                        //1:首页，2:要素页
                        if (menuSource != 1) {
                            // The player appears for any menuSource except 1, so the default of 2
                            // and a missing key read as 0 both show it.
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

        mPresenter.collectList(elementGroupParam, commonParamBean);
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();

        mPresenter.collectList(elementGroupParam, commonParamBean);
    }

    @Override
    public void getElementGroupItem(List<ElementGroupResult> elementGroupResults) {
        // A page index of 0 clears the old rows first, while later pages add to them. For example,
        // 8 rows on page 0 and 8 on page 1 give 16 rows.
        if (commonParamBean.pageIndex == 0) {
            mList.clear();
        }

        // Nothing is added for a null or empty result, but the adapter is still notified, so an
        // empty first page leaves the screen blank.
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

        // The list reloads only for request code 200 with result 17 or 18; other results change
        // nothing.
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
            // The login screen receives the triggering error code under "intent_code_action".
            intent.putExtra("intent_code_action", model.code);
            startActivityForResult(intent, 200);
        }
    }

    @Override
    public void refreshComplete() {
        // Both indicators are stopped because the request may have come from either a refresh or a
        // load-more.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }
}

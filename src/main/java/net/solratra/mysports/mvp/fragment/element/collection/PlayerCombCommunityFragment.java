/*
 * Shows a pull-to-refresh list of element groups requested with source "jsz_start", with counts
 * visible on each row. A title or cover tap opens ElementDetailActivity for that group, and a play
 * tap starts its audio. newInstance stores menuSource in the arguments, onCreateView copies it
 * into the field, and the play handler reads it to decide whether to show the player. initLoad
 * builds the shared request parameter, issues the first collectList call and attaches the
 * listener. Refresh, load-more and a return from login repeat that call, and the presenter answers
 * through getElementGroupItem and refreshComplete.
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
 * 首页-根据文章加入要素
 */
public class PlayerCombCommunityFragment extends BaseMVPListFragment<ElementSharePublishedPresenter> implements ElementSharePublishedView {

    /**
     * Backing list passed to the adapter. It is never reassigned, only cleared or appended to,
     * with notifyDataSetChanged following each change.
     */
    List<ElementGroupResult> mList = new ArrayList<>();

    /**
     * Null until initLoad sets it; every later request reuses this instance.
     */
    ElementGroupParam elementGroupParam = null;
    //1:首页，2:要素页
    private int menuSource = 2;

    /**
     * The value travels in the arguments bundle under "menuSource", so it comes back with the
     * arguments when the fragment is recreated.
     */
    public static PlayerCombCommunityFragment newInstance(int menuSource) {
        PlayerCombCommunityFragment fragment = new PlayerCombCommunityFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("menuSource", menuSource);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without arguments, menuSource keeps its default of 2. With arguments that lack the key,
        // getInt returns 0.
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
        // The third argument turns on the counts row for every item.
        return new PlayerCombCommunityAdapter(mContext, mList, true);
    }

    @Override
    protected boolean isShowPlayer() {
        return false;
    }

    @Override
    protected void initLoad() {
        elementGroupParam = new ElementGroupParam();
        elementGroupParam.source = "jsz_start";
        mPresenter.collectList(elementGroupParam, commonParamBean);
        // The cast holds because getAdapter returns a PlayerCombCommunityAdapter. Listener setup
        // is skipped when no adapter is present.
        PlayerCombCommunityAdapter playerCombCommunityAdapter = (PlayerCombCommunityAdapter) mApater;
        if (playerCombCommunityAdapter != null) {
            playerCombCommunityAdapter.setAdpterListener(new PlayerCombCommunityAdapter.AdpterListener() {
                @Override
                public void showArticle(ElementGroupResult elementGroupResult) {
                    // Opens the detail screen, passing the group's oid as the combination id.
                    Intent intent = new Intent(mContext, ElementDetailActivity.class);
                    intent.putExtra("intent_delivery_element_combination_id", elementGroupResult.oid);
                    startActivityWithAnim(intent);
                }

                @Override
                public void playAudio(ElementGroupResult elementGroupResult) {
                    // A row with no audio ignores the play tap. Otherwise the player is cleared
                    // and handed a new ElementResult built from the group's oid, title and audio
                    // list.
                    if (elementGroupResult.audios != null && elementGroupResult.audios.size() > 0) {
                        PlayerManager.getInstance().clearPlayer();
                        ElementResult elementResult = new ElementResult();
                        elementResult.oid = elementGroupResult.oid;
                        elementResult.name = elementGroupResult.title;
                        elementResult.audios = elementGroupResult.audios;
                        PlayerManager.getInstance().playSelectedAudio(getActivity(), elementResult);
                        //1:首页，2:要素页
                        if (menuSource != 1) {
                            // Only a menuSource other than 1 shows the player here. Both the
                            // default of 2 and the 0 from arguments without the key show it.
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
        // Page 0 replaces the list and any other page appends. For example, 10 rows on page 0 and
        // then 10 on page 1 leave 20 rows.
        if (commonParamBean.pageIndex == 0) {
            mList.clear();
        }

        // A null or empty result adds nothing but still notifies the adapter, so an empty answer
        // for page 0 clears the screen.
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

        // A reload happens only when the login screen started with request code 200 ends with
        // result 17 or 18. The reload reuses the unchanged request parameter.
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
            // The error code is forwarded to the login screen under "intent_code_action".
            intent.putExtra("intent_code_action", model.code);
            startActivityForResult(intent, 200);
        }
    }

    @Override
    public void refreshComplete() {
        // Both indicators are stopped so that this works whichever of refresh or load-more started
        // the request.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }
}

/*
 * Shows element combinations from ElementSharePublishedPresenter, either the latest list (type 1)
 * or the user's own list (type 2), filtered only by source. initLoad builds one ElementGroupParam,
 * attaches the tap and audio listeners, and then sends the first request. Refresh and load-more
 * reuse that same parameter object. Taps open ElementDetailActivity with no VIP check, and the
 * audio callback plays through the PlayerManager singleton. onDestroy unregisters the base class's
 * music listener from PlayerManager.
 */
package net.solratra.mysports.mvp.fragment.element;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.solratra.mysports.base.BaseMVPListFragment;
import net.solratra.mysports.base.BaseRecyclerAdapter;
import net.solratra.mysports.model.request.ElementGroupParam;
import net.solratra.mysports.model.response.BaseResponse;
import net.solratra.mysports.model.response.ElementGroupResult;
import net.solratra.mysports.model.response.ElementResult;
import net.solratra.mysports.mvp.activity.element.ElementDetailActivity;
import net.solratra.mysports.mvp.adapter.element.ElementShareSecretAdapter;
import net.solratra.mysports.mvp.presenter.ElementSharePublishedPresenter;
import net.solratra.mysports.mvp.view.ElementSharePublishedView;
import net.solratra.mysports.player.PlayerManager;

/**
 * Suppresses the lint check that flags fragments with a non-default constructor; that constructor
 * keeps its values in the arguments, which the system restores through the no-argument one.
 */
@SuppressLint("ValidFragment")
public class ElementShareSecretFragment extends BaseMVPListFragment<ElementSharePublishedPresenter> implements ElementSharePublishedView {
    /**
     * The adapter from getAdapter shares this list, and getElementGroupItem clears or extends it
     * in place.
     */
    List<ElementGroupResult> mList = new ArrayList<>();

    /**
     * initLoad does not check for 0 here. Any type other than 1 or 2 still attaches the listeners
     * but sends no request.
     */
    private int element_type = 0;
    private String mSource;

    // 要素组合参数
    ElementGroupParam elementGroupParam;

    public ElementShareSecretFragment() {
    }

    /**
     * This fragment takes no target, so only the type and source are kept in the arguments.
     */
    public ElementShareSecretFragment(int elementType, String source) {
        mSource = source;
        element_type = elementType;
        Bundle args = new Bundle();
        args.putInt("elementType", elementType);
        args.putString("source", source);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These reads restore the type and source when the fragment is recreated through the
        // no-argument constructor.
        if (getArguments() != null) {
            element_type = getArguments().getInt("elementType");
            mSource = getArguments().getString("source");
        }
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

        // latestList passes this field to the presenter, so it has to be set before any refresh or
        // load-more runs. The object is reused for every later request.
        elementGroupParam = new ElementGroupParam();
        elementGroupParam.source = mSource;

        mApater.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item) {

                // Null rows are skipped, and unlike the published list there is no VIP check
                // before opening the detail screen.
                ElementGroupResult elementGroupResult = (ElementGroupResult) item;
                if (elementGroupResult != null) {
                    Intent intent = new Intent(mContext, ElementDetailActivity.class);
                    intent.putExtra("intent_delivery_element_combination_id", elementGroupResult.oid);
                    startActivityWithAnim(intent);
                }
            }
        });

        // The cast has no null check and relies on getAdapter returning an
        // ElementShareSecretAdapter.
        ElementShareSecretAdapter elementShareSecretAdapter = (ElementShareSecretAdapter) mApater;
        elementShareSecretAdapter.setAdpterListener(new ElementShareSecretAdapter.AdpterListener() {
            @Override
            public void playAudio(ElementGroupResult elementGroupResult) {
                // Only rows with at least one audio trigger playback, and the player is cleared
                // before the new selection starts.
                if (elementGroupResult.audios != null && elementGroupResult.audios.size() > 0) {
                    PlayerManager.getInstance().clearPlayer();

                    // playSelectedAudio takes an ElementResult, so the row's oid, title (as name),
                    // audios and source are copied into a new one.
                    ElementResult elementResult = new ElementResult();
                    elementResult.oid = elementGroupResult.oid;
                    elementResult.name = elementGroupResult.title;
                    elementResult.audios = elementGroupResult.audios;
                    elementResult.source = elementGroupResult.source;
                    PlayerManager.getInstance().playSelectedAudio(getActivity(), elementResult);
                    showPlayer();
                }
            }
        });

        // The first request is sent after both listeners are attached.
        latestList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is removed from the PlayerManager singleton, so the manager no longer holds
        // a reference to this destroyed fragment.
        if (currentMusicControlListener != null) {
            PlayerManager.getInstance().unRegisterListener(currentMusicControlListener);
        }
    }

    @Override
    protected BaseRecyclerAdapter getAdapter() {
        return new ElementShareSecretAdapter(mContext, mList);
    }

    /**
     * Type 1 requests the latest list and type 2 requests the user's own list. Other values send
     * nothing.
     */
    private void latestList() {
        if (element_type == 1) {
            mPresenter.latestList(elementGroupParam, commonParamBean);
        } else if (element_type == 2) {
            mPresenter.myList(elementGroupParam, commonParamBean);
        }
    }

    @Override
    protected void onRefresh() {
        latestList();
    }

    @Override
    protected void onLoadMore() {
        latestList();
    }

    @Override
    public void refreshComplete() {
        // One callback ends both the refresh and the load-more indicators, because either kind of
        // request can be the one finishing.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void onErrorCode(BaseResponse model) {

    }

    @Override
    public void getElementGroupItem(List<ElementGroupResult> elementGroupResults) {
        // At page index 0 the list is replaced. At any other index new rows are appended, and a
        // null or empty result leaves the current rows in place.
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

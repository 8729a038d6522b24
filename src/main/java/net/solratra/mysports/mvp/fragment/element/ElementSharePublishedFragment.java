/*
 * Shows element combinations from ElementSharePublishedPresenter, picking the latest (type 1),
 * hottest (type 2) or own (type 3) list, filtered by source and target. Tapping a row opens
 * ElementDetailActivity with the row's oid. If the row needs VIP and the client is not VIP, the
 * tap opens the VIP screen instead. The adapter's audio callback repackages the row as an
 * ElementResult and plays it through the PlayerManager singleton. getElementGroupItem clears the
 * shared list only when commonParamBean.pageIndex is 0, so later pages are appended.
 */
package net.solratra.mysports.mvp.fragment.element;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.solratra.mysports.application.App;
import net.solratra.mysports.base.BaseMVPListFragment;
import net.solratra.mysports.base.BaseRecyclerAdapter;
import net.solratra.mysports.model.request.ElementGroupParam;
import net.solratra.mysports.model.response.BaseResponse;
import net.solratra.mysports.model.response.ElementGroupResult;
import net.solratra.mysports.model.response.ElementResult;
import net.solratra.mysports.mvp.activity.element.ElementDetailActivity;
import net.solratra.mysports.mvp.activity.mine.vip.OpenVipMainActivity;
import net.solratra.mysports.mvp.adapter.element.ElementShareSecretAdapter;
import net.solratra.mysports.mvp.presenter.ElementSharePublishedPresenter;
import net.solratra.mysports.mvp.view.ElementSharePublishedView;
import net.solratra.mysports.player.PlayerManager;
import net.solratra.mysports.utils.ToastUtils;

/**
 * Suppresses the lint check that flags fragments with a non-default constructor; that constructor
 * keeps its values in the arguments, which the system restores through the no-argument one.
 */
@SuppressLint("ValidFragment")
public class ElementSharePublishedFragment extends BaseMVPListFragment<ElementSharePublishedPresenter> implements ElementSharePublishedView {
    /**
     * The adapter from getAdapter wraps this same list, and getElementGroupItem edits it in place
     * before notifying the adapter.
     */
    List<ElementGroupResult> mList = new ArrayList<>();

    /**
     * The value 0 means no type was given. Values 1, 2 and 3 pick the latest, hottest and own
     * lists in loadData.
     */
    private int element_type = 0;
    private String mSource;
    private String mTarget;

    public ElementSharePublishedFragment() {
    }

    /**
     * The values go into the fields for immediate use and into the arguments, so onCreate can
     * restore them after recreation.
     */
    public ElementSharePublishedFragment(int elementType, String source, String target) {
        element_type = elementType;
        mSource = source;
        mTarget = target;
        Bundle args = new Bundle();
        args.putInt("elementType", elementType);
        args.putString("source", source);
        args.putString("target", target);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // For a recreated fragment this restores the type, source and target, which the
        // no-argument constructor leaves unset.
        if (getArguments() != null) {
            element_type = getArguments().getInt("elementType");
            mSource = getArguments().getString("source");
            mTarget = getArguments().getString("target");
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
        // With type 0 the method returns before any listener is attached, so row taps and audio
        // buttons also do nothing.
        if (element_type == 0) {
            ToastUtils.show(mContext, "未知数据类型");
            return;
        }
        loadData();
        mApater.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item) {

                // The cast relies on every row in mList being an ElementGroupResult.
                ElementGroupResult elementGroupResult = (ElementGroupResult) item;
                // A row flagged comVip opens the VIP screen only for a client that is not VIP.
                // Every other case, including VIP rows for VIP clients, opens the detail screen.
                if (elementGroupResult.comVip && !App.getInstance().isClientVip()) {
                    Intent intent = new Intent(mContext, OpenVipMainActivity.class);
                    startActivityWithAnim(intent);
                } else {
                    Intent intent = new Intent(getActivity(), ElementDetailActivity.class);
                    // The detail activity receives only the combination oid under this extra key.
                    intent.putExtra("intent_delivery_element_combination_id", elementGroupResult.oid);
                    startActivityWithAnim(intent, false);
                }

            }
        });

        // getAdapter always returns an ElementShareSecretAdapter, which is what makes this cast
        // succeed.
        ElementShareSecretAdapter elementShareSecretAdapter = (ElementShareSecretAdapter) mApater;
        if (elementShareSecretAdapter != null) {
            elementShareSecretAdapter.setAdpterListener(new ElementShareSecretAdapter.AdpterListener() {
                @Override
                public void playAudio(ElementGroupResult elementGroupResult) {
                    // Rows with a null or empty audio list are ignored, so the current playback is
                    // left alone.
                    if (elementGroupResult.audios != null && elementGroupResult.audios.size() > 0) {
                        // The player is cleared first, so the new selection starts fresh rather
                        // than mixing with what was playing.
                        PlayerManager.getInstance().clearPlayer();

                        // playSelectedAudio takes an ElementResult, so the group's oid, title (as
                        // name), audios and source are copied into a new one.
                        ElementResult elementResult = new ElementResult();
                        elementResult.oid = elementGroupResult.oid;
                        elementResult.name = elementGroupResult.title;
                        elementResult.audios = elementGroupResult.audios;
                        elementResult.source = elementGroupResult.source;

                        PlayerManager.getInstance().playSelectedAudio(getActivity(), elementResult);
                        // The player view is shown only after playback has been started.
                        showPlayer();
                    }
                }
            });
        }
    }

    /**
     * A new parameter object is built on each call from the current mSource and mTarget.
     */
    private void loadData() {
        ElementGroupParam elementGroupParam = new ElementGroupParam();
        elementGroupParam.source = mSource;
        elementGroupParam.target = mTarget;

        // Types outside 1 to 3 send no request, so the list stays as it is.
        if (element_type == 1) {
            mPresenter.latestList(elementGroupParam, commonParamBean);
        } else if (element_type == 2) {
            mPresenter.hottestList(elementGroupParam, commonParamBean);
        } else if (element_type == 3) {
            mPresenter.myList(elementGroupParam, commonParamBean);
        }
    }

    @Override
    protected void onRefresh() {
        loadData();
    }

    @Override
    protected void onLoadMore() {
        loadData();
    }

    @Override
    protected BaseRecyclerAdapter getAdapter() {
        return new ElementShareSecretAdapter(mContext, mList);
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void onErrorCode(BaseResponse model) {

    }

    @Override
    public void getElementGroupItem(List<ElementGroupResult> elementGroupResults) {
        // A first-page response (pageIndex 0) replaces the list, and any other page index appends
        // to it. For example, a refresh at page 0 that returns 10 rows leaves 10 rows, and a
        // following page that returns 10 more leaves 20.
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

/*
 * Lists the user's collected elements for the "life" source and plays one on tap. initLoad builds
 * elementParam, turns off load-more and makes the first elementCollectList request. Refresh and a
 * successful login repeat that request with the same object. Results arrive in getElementItem,
 * which refills mList for a PlayerCombElementAdapter. Group results are not used.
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
 * 播放我的收藏-人生-自定义-我的收藏
 */
public class PlayerLifeCustomCollectionFragment extends BaseMVPListFragment<ElementSharePublishedPresenter> implements ElementSharePublishedView {

    /**
     * The list shared with the adapter. getElementItem changes it in place and then notifies the
     * adapter.
     */
    List<ElementResult> mList = new ArrayList<>();
    /**
     * Null until initLoad. Reloads depend on this instance existing, so they must not run before
     * initLoad.
     */
    ElementParam elementParam = null;

    /**
     * Stays 2 when no arguments are supplied. Only 1 stops showPlayer from being called after a
     * tap.
     */
    private int menuSource = 2; //播放列表menuSource


    public static PlayerLifeCustomCollectionFragment newInstance(int menuSource) {
        PlayerLifeCustomCollectionFragment fragment = new PlayerLifeCustomCollectionFragment();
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
        elementParam.source = "life";
        // Load-more is disabled, so rows normally come only from the first load and from
        // refreshes.
        mRefreshLayout.setEnableLoadMore(false);
        mPresenter.elementCollectList(elementParam, commonParamBean);

        // Cast to the type that getAdapter creates. The tap listener is attached only when an
        // adapter exists.
        PlayerCombElementAdapter playerCombElementAdapter = ((PlayerCombElementAdapter) mApater);
        if (playerCombElementAdapter != null) {
            playerCombElementAdapter.setAdpterListener(new PlayerCombElementAdapter.AdpterListener() {
                @Override
                public void playAudio(ElementResult elementResult) {
                    // Without audio there is nothing to play, so the tap does nothing and the
                    // current player is kept.
                    if (elementResult.audios != null && elementResult.audios.size() > 0) {
                        // name is overwritten with title on the shared list item, so the change is
                        // also visible in mList.
                        elementResult.name = elementResult.title;
                        // The previous playback is cleared before the new item starts.
                        PlayerManager.getInstance().clearPlayer();
                        PlayerManager.getInstance().playSelectedAudio(getActivity(), elementResult);
                        // A menuSource of 1 leaves the player hidden. Any other value shows it.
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
        // Reachable only if load-more is turned back on. It reuses elementParam, and the page
        // index decides whether results append.
        mPresenter.elementCollectList(elementParam, commonParamBean);
    }

    @Override
    public void getElementGroupItem(List<ElementGroupResult> elementGroupResults) {

    }

    @Override
    public void getElementItem(List<ElementResult> elementResults) {
        // Index 0 drops the old rows before adding new ones. Other indexes append, so two pages of
        // 10 give 20 rows.
        if (commonParamBean.pageIndex == 0) {
            mList.clear();
        }
        // A null or empty page adds nothing, but the adapter is still refreshed.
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
        // Reloads only after the login screen (request 200) ends with result 17 or 18.
        if (requestCode == 200 && (resultCode == 18 || resultCode == 17)) {
            mPresenter.elementCollectList(elementParam, commonParamBean);
        }
    }


    @Override
    public void onErrorCode(BaseResponse model) {
        super.onErrorCode(model);

        // Codes 17 and 18 send the user to the login screen and pass the code along. The reply
        // returns through onActivityResult as request 200.
        if (model.code == 18 || model.code == 17) {
            Intent intent = new Intent(getActivity(), LoginOrRegisterActivity.class);
            intent.putExtra("intent_code_action", model.code);
            startActivityForResult(intent, 200);
        }
    }

    @Override
    public void refreshComplete() {
        // Ends both indicators, since one callback closes refreshes and load-more alike.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }
}

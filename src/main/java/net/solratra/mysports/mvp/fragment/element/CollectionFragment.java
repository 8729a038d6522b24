/*
 * Container that shows a collection's articles in a tabbed pager, and lets the caller choose
 * between two page fragments. newInstance stores the model, menu source and parent id as
 * arguments, and onCreateView reads them back before the view is built. initLoad then builds the
 * single page for the chosen model, and only binds the tab strip when a title was set. The
 * MainView callbacks are implemented with empty bodies.
 */
package net.solratra.mysports.mvp.fragment.element;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

import net.solratra.mysports.R;
import net.solratra.mysports.base.BaseMVPFragment;
import net.solratra.mysports.component.CustomViewPger;
import net.solratra.mysports.model.response.ElementResult;
import net.solratra.mysports.model.response.UserResult;
import net.solratra.mysports.mvp.fragment.element.collection.PlayerCombCommunityFragment;
import net.solratra.mysports.mvp.fragment.element.collection.PlayerCombCommunityFragment2;
import net.solratra.mysports.mvp.fragment.mine.CollectionAdapter;
import net.solratra.mysports.mvp.presenter.MainPresenter;
import net.solratra.mysports.mvp.view.MainView;

/**
 * 收藏
 */
@SuppressLint("ValidFragment")
public class CollectionFragment extends BaseMVPFragment<MainPresenter> implements MainView {
    @BindView(R.id.tab_layout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.viewPager)
    CustomViewPger viewPager;

    private String[] titles = null;
    private int currentModel = 1;
    private int menuSource = 1;
    private Long parentId = -1L;

    List<Fragment> mList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            // When arguments exist but lack a key, currentModel falls back to 3 and menuSource
            // falls back to 1. Without arguments, the field defaults of 1 and 1 stay.
            currentModel = getArguments().getInt("currentModel", 3);
            menuSource = getArguments().getInt("menuSource", 1);
            parentId = getArguments().getLong("parentId");
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    public static CollectionFragment newInstance(int model, int menuSource, Long parentId) {
        CollectionFragment fragment = new CollectionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("currentModel", model);
        bundle.putInt("menuSource", menuSource);
        bundle.putLong("parentId", parentId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected boolean isUserVisibleHint() {
        // The value depends on the menu source: 1 returns false and any other source returns true.
        return menuSource != 1;
    }

    @Override
    protected MainPresenter createPresenter() {
        return null;
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_player_collection;
    }

    @Override
    protected boolean isShowPlayer() {
        return false;
    }

    @Override
    protected void initLoad() {

        // The page list is cleared first, so calling initLoad again does not stack duplicate
        // pages.
        mList.clear();
        // Model 1 uses PlayerCombCommunityFragment and model 2 uses PlayerCombCommunityFragment2,
        // each with the menu source. Any other model leaves the pager empty and titles null.
        if(currentModel == 1) {
            titles = new String[]{"文章列表"};
            mList.add(PlayerCombCommunityFragment.newInstance(menuSource));
        } else if(currentModel == 2) {
            titles = new String[]{"文章列表"};
            mList.add(PlayerCombCommunityFragment2.newInstance(menuSource));
        }

        viewPager.clearDisappearingChildren();
        // The pages are nested fragments, so they are managed by the child fragment manager rather
        // than by the activity's.
        viewPager.setAdapter(new CollectionAdapter(getChildFragmentManager(), mList));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Binding the tab strip needs one title per page, so it is skipped when no model matched.
        if (titles != null && titles.length > 0) {
            tabLayout.setViewPager(viewPager, titles);
        }
    }

    @Override
    public void newSuccess() {
    }

    @Override
    public void profile(UserResult userResult) {
    }

    @Override
    public void getElementDeep(List<ElementResult> elementResults) {
    }
}

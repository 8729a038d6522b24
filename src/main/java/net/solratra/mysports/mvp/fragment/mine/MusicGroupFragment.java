/*
 * Hosts two tabs: a SlidingTabLayout bound to a CustomViewPger whose pages come from
 * MusicGroupAdapter. The pages are created through the child fragment manager, so they live inside
 * this fragment. Each title is matched to the page at the same index. The presenter is created but
 * not called here, and every MainView callback is empty.
 */
package net.solratra.mysports.mvp.fragment.mine;

import android.annotation.SuppressLint;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

import net.solratra.mysports.R;
import net.solratra.mysports.base.BaseMVPFragment;
import net.solratra.mysports.component.CustomViewPger;
import net.solratra.mysports.model.response.BaseResponse;
import net.solratra.mysports.model.response.ElementResult;
import net.solratra.mysports.model.response.UserResult;
import net.solratra.mysports.mvp.presenter.MainPresenter;
import net.solratra.mysports.mvp.view.MainView;

@SuppressLint("ValidFragment")
public class MusicGroupFragment extends BaseMVPFragment<MainPresenter> implements MainView {

    @BindView(R.id.tab_layout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.viewPager)
    CustomViewPger viewPager;

    /**
     * Order must match MusicGroupAdapter: index 0 labels the element group page and index 1 labels
     * the shared page.
     */
    private String[] titles = {"官方组合", "社区发布"};
    List<ElementResult> mList = new ArrayList<>();

    private int elementType = 0;
    private int music_type = 0;

    /**
     * The values are kept only in fields, not in arguments, and no code here reads them.
     */
    public MusicGroupFragment(int music_type, int elementType) {
        this.elementType = elementType;
        this.music_type = music_type;
    }

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter(this);
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_music_group;
    }

    @Override
    protected boolean isShowPlayer() {
        return false;
    }

    @Override
    protected void initLoad() {
        viewPager.clearDisappearingChildren();
        // The child fragment manager ties the page fragments to this fragment's lifecycle rather
        // than the activity's.
        viewPager.setAdapter(new MusicGroupAdapter(getChildFragmentManager()));
        // All three callbacks are empty, so changing pages triggers nothing beyond the tab
        // layout's own tracking.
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
        // Called after setAdapter so the tab layout can read the pager's pages, with one title for
        // each page.
        tabLayout.setViewPager(viewPager, titles);
    }

    @Override
    public void getElementDeep(List<ElementResult> elementResultList) {

    }

    @Override
    public void newSuccess() {

    }

    @Override
    public void profile(UserResult userResult) {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void onErrorCode(BaseResponse model) {

    }
}

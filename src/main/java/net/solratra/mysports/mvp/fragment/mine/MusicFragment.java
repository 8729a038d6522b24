/*
 * A list fragment whose MusicItemAdapter shows mList. initLoad restores music_type and elementType
 * from the arguments and fills mList with four blank ElementResult objects. No presenter call is
 * made: refresh and load more just end their spinners at once, and every MainView callback is
 * empty.
 */
package net.solratra.mysports.mvp.fragment.mine;

import android.annotation.SuppressLint;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import net.solratra.mysports.base.BaseMVPListFragment;
import net.solratra.mysports.base.BaseRecyclerAdapter;
import net.solratra.mysports.model.response.BaseResponse;
import net.solratra.mysports.model.response.ElementResult;
import net.solratra.mysports.model.response.UserResult;
import net.solratra.mysports.mvp.adapter.mine.MusicItemAdapter;
import net.solratra.mysports.mvp.presenter.MainPresenter;
import net.solratra.mysports.mvp.view.MainView;

/**
 * Takes music_type and elementType through a non-default constructor, so the lint check for that
 * is suppressed; it keeps them in the arguments, so the framework can re-create it through the
 * no-arg constructor.
 */
@SuppressLint("ValidFragment")
public class MusicFragment extends BaseMVPListFragment<MainPresenter> implements MainView {

    List<ElementResult> mList = new ArrayList<>();

    /**
     * Set by the constructor and again from the arguments in initLoad; nothing else in this class
     * reads them.
     */
    private int elementType = 0;
    private int music_type = 0;

    public MusicFragment() {
    }

    public MusicFragment(int music_type, int elementType) {
        this.elementType = elementType;
        this.music_type = music_type;
        Bundle args = new Bundle();
        args.putInt("music_type", music_type);
        args.putInt("elementType", elementType);
        setArguments(args);
    }

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter(this);
    }

    @Override
    protected boolean isShowPlayer() {
        return false;
    }

    @Override
    protected void initLoad() {
        // The argument values replace the fields, so an instance re-created through the no-arg
        // constructor ends up with the values it was given; a missing key reads as 0.
        if (getArguments() != null) {
            elementType = getArguments().getInt("elementType");
            music_type = getArguments().getInt("music_type");
        }
        // Four blank rows are added straight into the list the adapter holds, then one redraw
        // shows them.
        for (int i = 0; i < 4; i++) {
            mList.add(new ElementResult());
        }
        mApater.notifyDataSetChanged();

    }

    @Override
    protected void onRefresh() {
        // There is no data to reload, so the spinner is simply closed.
        mRefreshLayout.finishRefresh();
    }

    @Override
    protected void onLoadMore() {
        mRefreshLayout.finishLoadMore();
    }

    @Override
    protected BaseRecyclerAdapter getAdapter() {
        return new MusicItemAdapter(mContext, mList);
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

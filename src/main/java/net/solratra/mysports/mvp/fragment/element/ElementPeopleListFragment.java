/*
 * Loads a list of users from UserPresenter, filtered by a numeric type, and shows them through an
 * ElementQueryUserListAdapter that wraps the shared mList. The type, source and target come from
 * the constructor and are written to the fragment arguments, and onCreate reads them back from
 * there. initLoad, onRefresh and onLoadMore all send the same query. Each getUserList callback
 * replaces the whole list.
 */
package net.solratra.mysports.mvp.fragment.element;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import net.solratra.mysports.base.BaseMVPListFragment;
import net.solratra.mysports.base.BaseRecyclerAdapter;
import net.solratra.mysports.model.request.UserQueryParam;
import net.solratra.mysports.model.response.BaseResponse;
import net.solratra.mysports.model.response.UserResult;
import net.solratra.mysports.mvp.adapter.element.ElementQueryUserListAdapter;
import net.solratra.mysports.mvp.presenter.UserPresenter;
import net.solratra.mysports.mvp.view.UserView;
import net.solratra.mysports.utils.ToastUtils;

/**
 * Suppresses the lint check that flags fragments with a non-default constructor; that constructor
 * keeps its three values in the arguments, which the system restores through the no-argument one.
 */
@SuppressLint("ValidFragment")
public class ElementPeopleListFragment extends BaseMVPListFragment<UserPresenter> implements UserView {
    /**
     * The adapter built in getAdapter holds this same list, and getUserList changes it in place,
     * so the adapter sees new rows without being rebuilt.
     */
    List<UserResult> mList = new ArrayList<>();

    /**
     * A value of 0 means no type was given, and initLoad then sends no request. Bundle.getInt also
     * returns 0 when the key is absent.
     */
    private int element_type = 0;
    private String mSource;
    private String mTarget;

    public ElementPeopleListFragment() {
    }

    /**
     * The fields serve right away, and the arguments copy lets the values survive the fragment
     * being recreated through the no-argument constructor.
     */
    public ElementPeopleListFragment(int elementType, String source, String target) {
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
        // For a recreated fragment this is the only place the fields get their values, because the
        // no-argument constructor sets nothing.
        if (getArguments() != null) {
            element_type = getArguments().getInt("elementType");
            mSource = getArguments().getString("source");
            mTarget = getArguments().getString("target");
        }
    }

    @Override
    protected UserPresenter createPresenter() {
        return new UserPresenter(this);
    }

    @Override
    protected boolean isShowPlayer() {
        return false;
    }

    @Override
    protected void initLoad() {
        // The toast tells the user the type is unknown, and the early return skips the query.
        if (element_type == 0) {
            ToastUtils.show(mContext, "未知数据类型");
            return;
        }
        loadData();
    }

    private void loadData() {
        UserQueryParam param = new UserQueryParam();
        // Only 1 and 2 are mapped. Any other nonzero type, for example 3, sends the query with
        // whatever type UserQueryParam holds by default.
        if (element_type == 1) {
            param.type = 1;
        } else if (element_type == 2) {
            param.type = 2;
        }
        // commonParamBean comes from the base list fragment and goes with every request alongside
        // the query parameters.
        mPresenter.queryUserList(param, commonParamBean);
    }

    @Override
    protected void onRefresh() {
        loadData();
    }

    @Override
    protected void onLoadMore() {
        // Load-more sends the same query as refresh, and getUserList clears the list on every
        // response, so pages replace each other rather than accumulate.
        loadData();
    }

    @Override
    protected BaseRecyclerAdapter getAdapter() {
        return new ElementQueryUserListAdapter(mContext, mList);
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void onErrorCode(BaseResponse model) {

    }

    @Override
    public void getUserList(List<UserResult> results) {
        // The clear runs on every response, so a null or empty result leaves the list empty.
        mList.clear();
        if (results != null && results.size() > 0) {
            mList.addAll(results);
        }
        mApater.notifyDataSetChanged();
    }

    @Override
    public void showUser(String userJson) {

    }
}

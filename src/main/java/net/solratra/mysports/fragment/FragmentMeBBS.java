/*
 * Hosts a web message board in an AgentWeb view, through BaseAgentWebFragment. The fragment
 * inflates fragment_agentweb. Its overrides getAgentWebParent and getUrl supply the base class
 * with the container layout and the page address. initView sets the toolbar title and attaches
 * mOnClickListener to the back arrow. That listener steps back through web history and swaps in a
 * new FragmentMe only when no history remains. The system back press skips web history and always
 * returns straight to FragmentMe.
 */
package net.solratra.mysports.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import net.solratra.mysports.R;
import net.solratra.mysports.activity.ActivityMainPanel;
import net.solratra.mysports.model.User;

public class FragmentMeBBS extends BaseAgentWebFragment {
    private ViewGroup mViewGroup;
    private TextView mTitleTextView;
    private ImageView mBackImageView;
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the back arrow is acted on; any other view using this listener gets no
            // response.
            int id = v.getId();
            if (id == R.id.iv_back) {
                // Go back in the web history first; leave the page only when there is none
                if (!mAgentWeb.back()) {
                    FragmentMe fragment = new FragmentMe();
                    FragmentManager fragmentManager = ActivityMainPanel.getFrgMmg();
                    fragmentManager.beginTransaction().replace(R.id.main_content_ll, fragment).commitAllowingStateLoss();
                }
            }
        }
    };
    private PopupMenu mPopupMenu;
    private User user;
    private View mLineView;
    private ImageView mMoreImageView;
    private ImageView mFinishImageView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is kept so that getAgentWebParent can search it later. It stays null until
        // onCreateView has run.
        mViewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_agentweb, container, false);
        return mViewGroup;
    }

    @Override
    @NonNull
    protected ViewGroup getAgentWebParent() {
        // Reads mViewGroup, so it must not be called before onCreateView.
        return mViewGroup.findViewById(R.id.linearLayout);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * A null bundle leaves the arguments unset instead of attaching an empty bundle.
     */
    public static FragmentMeBBS getInstance(Bundle bundle) {
        FragmentMeBBS mFragment = new FragmentMeBBS();
        if (bundle != null) {
            mFragment.setArguments(bundle);
        }
        return mFragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public boolean onBackPressed(){
        // Unlike the back arrow, this ignores web history and always leaves the board.
        FragmentMe fragment = new FragmentMe();
        FragmentManager fragmentManager = ActivityMainPanel.getFrgMmg();
        fragmentManager.beginTransaction().replace(R.id.main_content_ll, fragment).commitAllowingStateLoss();
        return true;
    }

    /**
     * Runs from onViewCreated after super, once the inflated layout holds the toolbar views.
     */
    protected void initView(View view) {
        mBackImageView = (ImageView) view.findViewById(R.id.iv_back);
        mTitleTextView = (TextView) view.findViewById(R.id.toolbar_title);
        mBackImageView.setOnClickListener(mOnClickListener);
        mTitleTextView.setText("健身桩留言板");
    }

    private void pageNavigator(int tag) {
        // tag is passed straight through as a View visibility constant such as View.GONE.
        mBackImageView.setVisibility(tag);
    }

    @Override
    public String getUrl() {
        // The page address is fixed here and is not read from the fragment's arguments.
        return  "http://company.example:5001/";
    }


}

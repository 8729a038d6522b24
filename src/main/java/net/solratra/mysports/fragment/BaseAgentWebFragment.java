/*
 * Builds the web page when the fragment's view is created.
 */
package net.solratra.mysports.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.just.agentweb.AgentWeb;

/**
 * A page that shows getUrl() in a web view built into getAgentWebParent(); mAgentWeb holds it.
 */
public abstract class BaseAgentWebFragment extends BaseFragment {

    protected AgentWeb mAgentWeb;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The super call comes first. getAgentWebParent is asked only here, after the view exists,
        // so a subclass may return a child of its inflated layout. mAgentWeb is null before this
        // point.
        super.onViewCreated(view, savedInstanceState);
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(getAgentWebParent(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .createAgentWeb()
                .go(getUrl());
    }

    @NonNull
    protected abstract ViewGroup getAgentWebParent();

    protected abstract String getUrl();
}

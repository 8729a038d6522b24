/*
 * A single callback through which the fragment receives the user's profile.
 */
package net.solratra.mysports.mvp.view;

import net.solratra.mysports.base.mvp.BaseView;
import net.solratra.mysports.model.response.UserResult;

public interface MeFragmentView extends BaseView {
    void profile(UserResult userResult);
}

/*
 * Callbacks for a screen that shows a user's profile and receives the result of updating it.
 */
package net.solratra.mysports.mvp.view;

import net.solratra.mysports.base.mvp.BaseView;
import net.solratra.mysports.model.response.UserResult;

public interface BasicInformationActivityView extends BaseView {

    void getUserResult(UserResult userResult);

    void updateProfileSuccess(UserResult result);
}

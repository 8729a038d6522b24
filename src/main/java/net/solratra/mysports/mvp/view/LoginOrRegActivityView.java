/*
 * Callbacks for a login or registration screen: each outcome as a UserResult, plus a tip message
 * with a visibility flag.
 */
package net.solratra.mysports.mvp.view;

import net.solratra.mysports.base.mvp.BaseView;
import net.solratra.mysports.model.response.UserResult;

public interface LoginOrRegActivityView  extends BaseView  {
    void loginResult(UserResult userResult);

    void regResult(UserResult userResult);

    void updateTips(String tips,boolean show);
}

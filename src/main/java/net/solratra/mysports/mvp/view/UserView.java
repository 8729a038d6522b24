/*
 * UserPresenter delivers user lists via getUserList and also repeats error messages via showUser.
 */
package net.solratra.mysports.mvp.view;

import java.util.List;

import net.solratra.mysports.base.mvp.BaseView;
import net.solratra.mysports.model.response.UserResult;

public interface UserView extends BaseView {
    void getUserList(List<UserResult> result);
    void showUser(String user);
}

/*
 * View contract whose only addition to BaseView is showing a user string.
 */
package net.solratra.mysports.mvp.view;

import net.solratra.mysports.base.mvp.BaseView;

public interface ListView extends BaseView {

    void showUser(String user);

}

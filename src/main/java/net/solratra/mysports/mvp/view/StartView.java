/*
 * StartPresenter passes the guest UserResult to saveToken once the request succeeds.
 */
package net.solratra.mysports.mvp.view;

import net.solratra.mysports.base.mvp.BaseView;
import net.solratra.mysports.model.response.UserResult;

public interface StartView extends BaseView {
    void saveToken(UserResult result);
}

/*
 * Callbacks for the main screen: a profile UserResult, a data-less success signal, and a list of
 * elements.
 */
package net.solratra.mysports.mvp.view;

import java.util.List;

import net.solratra.mysports.base.mvp.BaseView;
import net.solratra.mysports.model.response.ElementResult;
import net.solratra.mysports.model.response.UserResult;

public interface MainView extends BaseView {
    void profile(UserResult userResult);
    void newSuccess();
    void getElementDeep(List<ElementResult> result);
}

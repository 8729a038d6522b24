/*
 * Callbacks by which a screen receives published items, either as single elements or as element
 * groups, each in list form.
 */
package net.solratra.mysports.mvp.view;

import java.util.List;

import net.solratra.mysports.base.mvp.BaseView;
import net.solratra.mysports.model.response.ElementGroupResult;
import net.solratra.mysports.model.response.ElementResult;

public interface ElementSharePublishedView extends BaseView {
    void getElementItem(List<ElementResult> result);
    void  getElementGroupItem(List<ElementGroupResult> result);
}

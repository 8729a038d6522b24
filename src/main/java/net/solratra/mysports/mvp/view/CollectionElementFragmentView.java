/*
 * Callback contract for a fragment that receives a list of collected elements as ElementResult
 * objects.
 */
package net.solratra.mysports.mvp.view;

import java.util.List;

import net.solratra.mysports.base.mvp.BaseView;
import net.solratra.mysports.model.response.ElementResult;

public interface CollectionElementFragmentView extends BaseView {
    void collectList(List<ElementResult> elementResults);
}

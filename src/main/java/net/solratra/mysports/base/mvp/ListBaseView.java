/*
 * Adds to BaseView the three objects ListBaseObserver needs for paging: the request's paging
 * parameters, the list adapter and the refresh layout.
 */
package net.solratra.mysports.base.mvp;

import net.solratra.mysports.base.BaseRecyclerAdapter;
import net.solratra.mysports.component.smartrefreshlayout.api.RefreshLayout;
import net.solratra.mysports.model.request.BaseRequest;

public interface ListBaseView extends BaseView {
	BaseRequest.CommonParamBean getCommonParamBean();

	/**
	 * The raw adapter type lets the observer clear the list whatever the row type is.
	 */
	BaseRecyclerAdapter getListAdapter();

	RefreshLayout getRefreshLayout();
}

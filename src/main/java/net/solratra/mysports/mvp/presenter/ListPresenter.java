/*
 * Binds a ListBaseView through the base presenter and prepares a MessageReq carrying a fixed user
 * number for the message list.
 */
package net.solratra.mysports.mvp.presenter;

import net.solratra.mysports.base.mvp.BasePresenter;
import net.solratra.mysports.base.mvp.ListBaseView;
import net.solratra.mysports.model.request.MessageReq;

public class ListPresenter extends BasePresenter<ListBaseView> {

    public ListPresenter(ListBaseView baseView) {
        super(baseView);
    }


    public void getMessageList() {
        MessageReq req = new MessageReq();
        req.user_sn = "TL100000013";
    }



}

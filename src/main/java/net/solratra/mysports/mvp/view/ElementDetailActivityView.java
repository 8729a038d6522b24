/*
 * Callbacks for an element detail screen: the detail, its comments, and outcomes of commenting,
 * collecting and favoriting, the last three all as CommentResult.
 */
package net.solratra.mysports.mvp.view;

import java.util.List;

import net.solratra.mysports.base.mvp.BaseView;
import net.solratra.mysports.model.response.CommentResult;
import net.solratra.mysports.model.response.ElementDetailResult;

public interface ElementDetailActivityView extends BaseView {
    void detail(ElementDetailResult result);

    void commentList(List<CommentResult> commentResultList);

    void setCommentResult(CommentResult commentResult);

    void collectionResult(CommentResult commentResult);

    void favoriteResult(CommentResult commentResult);
}

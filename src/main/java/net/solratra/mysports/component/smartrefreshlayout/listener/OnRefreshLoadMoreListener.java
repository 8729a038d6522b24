/*
 * Merges the refresh and load-more callbacks so one object can implement both.
 */
package net.solratra.mysports.component.smartrefreshlayout.listener;

public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {}

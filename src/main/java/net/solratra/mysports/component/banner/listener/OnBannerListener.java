package net.solratra.mysports.component.banner.listener;

/**
 * Banner点击监听
 */
public interface OnBannerListener {
    /**
     * @param position index of the clicked item in the list given to Banner.update
     */
    void OnBannerClick(int position);
}

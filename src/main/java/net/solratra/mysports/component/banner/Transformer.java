/*
 * Exposes page transformers as classes, so Banner.setBannerAnimation can create them by
 * reflection.
 */
package net.solratra.mysports.component.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Banner翻页动画
 */
public class Transformer {

    public static Class<? extends ViewPager.PageTransformer> Accordion = AccordionTransformer.class;

    /**
     * 手风琴效果：the leaving page folds toward its outer edge while the next one unfolds.
     */
    public static class AccordionTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View page, float position) {
            // A page fully off screen is reset to full width, so it does not keep a scale from an
            // earlier swipe.
            if (position <= -1 || position >= 1) {
                page.setScaleX(1f);
                return;
            }
            page.setPivotX(position < 0 ? 0 : page.getWidth());
            // Halfway through a swipe, position is -0.5 for the leaving page, scaled to 0.5 about
            // its left edge, and 0.5 for the entering page, scaled to 0.5 about its right edge.
            page.setScaleX(position < 0 ? 1f + position : 1f - position);
        }
    }
}

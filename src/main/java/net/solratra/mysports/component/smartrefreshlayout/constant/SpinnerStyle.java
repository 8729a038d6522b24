package net.solratra.mysports.component.smartrefreshlayout.constant;

/**
 * Spinner 组件风格
 */

public enum SpinnerStyle {
    /**
     * 当布局在手势上移动使显示出来
     **/
    Translate,
    /**
     * 跟随手势不断改变高度及scale
     **/
    Scale,
    /**
     * 同Translate，在HeaderLayout之下，内容之上
     **/
    FixedBehind,
    /**
     * 同Translate，但不能改变HeaderLayout的位置，始终保持显示于HeaderLayout的后面
     **/
    FixedFront,
    /**
     * 在HeaderLayout里面不能支持偏移量
     **/
    MatchLayout;

}

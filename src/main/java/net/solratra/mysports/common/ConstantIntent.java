/*
 * Holds two kinds of string constants: intent extra keys for passing data between screens, and
 * banner target names. Banner targets include home, community and shop sections, the element label
 * sections and their "More" pages, and direct jump targets such as an item, a combination, VIP or
 * a detection banner. Code that gets a banner target string chooses a screen by comparing it with
 * these values. Code that gets an intent reads its extras using the same keys the sender used.
 */
package net.solratra.mysports.common;

public class ConstantIntent {

    public static final String INTENT_DELIVERY_INTENT_BASICINFO_EDIT_NICKNAME = "intent_delivery_intent_basicinfo_edit_nickname"; //修改昵称界面

    public static final String INTENT_DELIVERY_INTENT_MAIN_TAB_INDEX = "intent_delivery_intent_main_tab_index"; //主界面tab标签页位置索引

    /**
     * Banner targets are case-sensitive values such as "startMore" and "soulMore", so compare them
     * with `equals` exactly as written.
     */
    public static final String BANNER_TARGET_HOME = "home";
    public static final String BANNER_TARGET_COMMUNITY = "community";
    public static final String BANNER_TARGET_SHOP = "shop";
    /**
     * start
     */
    public static final String BANNER_TARGET_STARTMORE = "startMore";
    /**
     * @summary:元素标签
     */
    public static final String BANNER_TARGET_SOUL = "soul";  //灵魂
    public static final String BANNER_TARGET_SOULMORE = "soulMore";
    public static final String BANNER_TARGET_SOOTHE = "soothe"; //放松
    public static final String BANNER_TARGET_SOOTHEMORE = "sootheMore";
    public static final String BANNER_TARGET_LIFE = "life"; //养生
    public static final String BANNER_TARGET_LIFEMORE = "lifeMore";

    /**
     * @summary:自主元素
     */
    public static final String BANNER_TARGET_SELFSHARE = "shareMore";

    /**
     * @summary:banner跳转目标
     */
    public static final String BANNER_TARGET_ITEM = "item";
    public static final String BANNER_TARGET_COMBINATION = "combination";
    public static final String BANNER_TARGET_VIP = "vip";
    public static final String BANNER_TARGET_TREE = "detect_banner";


    /**
     * Holds the same "shareMore" string as `BANNER_TARGET_SELFSHARE`, so a received "shareMore"
     * matches both constants and one comparison chain cannot tell them apart.
     */
    public static final String BANNER_TARGET_ARTICLESMORE = "shareMore";  //自主元素更多


    /**
     * Keys for the extras that carry an element type, a combination id, a program id and a
     * location between screens.
     */
    public static final String INTENT_DELIVERY_ELEMENT_TYPE = "intent_delivery_element_type";
    public static final String INTENT_DELIVERY_INTENT_DELIVERY_ELEMENT_COMBINATION_ID = "intent_delivery_element_combination_id";
    public static final String INTENT_DELIVERY_INTENT_DELIVERY_PROGRAM_ID = "intent_delivery_program_id";

    public static final String INTENT_DELIVERY_LOCATION = "intent_delivery_location";

}

/*
 * An empty abstract class that takes everything from BaseMVPActivity and adds nothing.
 */
package net.solratra.mysports.base;

public abstract class LazyLoadFragment extends BaseMVPActivity {
}

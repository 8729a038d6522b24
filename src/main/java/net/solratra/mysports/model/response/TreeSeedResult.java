/*
 * Seed count, plus a boolean flag for today's blessing.
 */
package net.solratra.mysports.model.response;

public class TreeSeedResult extends BaseResponse {

    public int seedCount;
    public boolean isBlessing;//今天是否已浇过，1已浇
}

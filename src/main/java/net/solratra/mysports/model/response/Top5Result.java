/*
 * Holds named lists of Combination entries, one list per content category, plus a group name. Each
 * setX method copies a single list reference from another Top5Result. One object can therefore
 * collect lists from several results. The lists are shared between the objects, not copied.
 */
package net.solratra.mysports.model.response;

import java.io.Serializable;
import java.util.List;

public class Top5Result extends BaseResponse {

    public String groupName;
    public List<Combination> soul;
    public List<Combination> life;
    public List<Combination> comb;

    public List<Combination> jsz_start;
    public List<Combination> jsz_articles;
    public List<Combination> jsz_selfshare;

    /**
     * Copies only the soul reference; a null argument throws a NullPointerException when its field
     * is read.
     */
    public void setSoul(Top5Result top5Result) {
        this.soul = top5Result.soul;
    }


    public void setLife(Top5Result top5Result) {
        this.life = top5Result.life;
    }

    public void setComb(Top5Result top5Result) {
        this.comb = top5Result.comb;
    }

    /**
     * Copies jsz_articles by reference, so later changes to that list show in both objects.
     */
    public void setJszArticles(Top5Result top5Result) {
        this.jsz_articles = top5Result.jsz_articles;
    }

    public void setJszStart(Top5Result top5Result) {
        this.jsz_start = top5Result.jsz_start;
    }

    /**
     * Combination is an inner, non-static class, so each instance belongs to an enclosing
     * Top5Result.
     */
    public class Combination implements Serializable {

        public Long oid;
        public String source;
        public String title;
        public String longTitle;
        public String contentUrl;
        public String coverUrl;
        public String coverMediumUrl;
        public int favoriteCount;
        public int collectCount;
        public int commentCount;
        public int playCount;
        public String playCountStr;
        public boolean comVip;
        public boolean isPublic;
    }
}

/*
 * User profile from the server: session token, avatar, nickname, phone, nested role, VIP days and
 * flag, birthday, address and coordinates, sex as code and label, collect and seed counts, and
 * score.
 */
package net.solratra.mysports.model.response;

public class UserResult extends BaseResponse {

    public String token;
    public String avatarUrl;
    public String nickName;
    public String phone;
    public RoleResult role;
    public int vipDays;
    public boolean isVIP;
    public String birthday;
    public String address;
    public double longitude;
    public double latitude;
    public int collectCount;
    public String sex;
    public String sexStr;
    public int seedCount;
    public String avatar;
    public int score;
    /**
     * The fields from here on share their names and meanings with the training totals in
     * JszTrainListResult.
     */
    public int cur_consis_days;//目前连续天数
    public int total_times;//总训练次数
    public int total_days;//累积天数
    public int max_consis_days;//最长连续天数
    public int total_secs;//总训练时长
    public int total_secs_single_max;//单次最长时长
    public int cur_single_secs;//目前单次时长
    public String last_day;//最后训练日期
}

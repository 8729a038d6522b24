/*
 * User role with a type, a name and an integer level; it is nested in UserResult.
 */
package net.solratra.mysports.model.response;

public class RoleResult extends BaseResponse {
    public String type;//角色类型
    public String name;//	角色名称
    public int level;//  等级
}

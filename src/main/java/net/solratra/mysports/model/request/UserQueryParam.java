package net.solratra.mysports.model.request;

/**
 * An unset type defaults to 0, which the comment below maps to login.
 */
public class UserQueryParam extends BaseRequest {
    public int type;//用来选择api地址 0用户登录 1查询用户信息
}

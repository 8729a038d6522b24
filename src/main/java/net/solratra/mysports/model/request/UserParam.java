/*
 * User update fields; type selects which field changes, following its inline codes. The
 * constructor clears the global token the base constructor copied in.
 */
package net.solratra.mysports.model.request;

public class UserParam extends BaseRequest {
    public Integer type;//0无操作/1头像/2昵称/3性别/4生日/5手机号/6身份证/7实际地址
    public String id;
    public String nickName;
    public String avatar;
    public String sex;
    public String birthday;
    public String phone;
    public String address;
    public Double longitude, latitude;
    public String showAddress;
    public String ValidateCode;

    public UserParam() {
        super();
        this.token = null;
    }
}

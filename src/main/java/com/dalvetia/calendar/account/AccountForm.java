/*
 * Collects account request fields through setters and flattens them into a string map with toMap,
 * whose keys such as "password_new" and "yzm" differ from the field names.
 */
package com.dalvetia.calendar.account;

import java.util.HashMap;
import java.util.Map;

public class AccountForm
{


    private String id;
    private String phone;
    private String email;
    private String password;
    private String newPassword;
    private String wechatId;
    private String qqId;
    private String sinaId;
    private String baiduId;
    private String username;
    private String captcha;


    public void setEmail(String email)
    {
        this.email = email;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }

    public void setNewPassword(String newPassword)
    {
        this.newPassword = newPassword;
    }

    public void setQqId(String qqId)
    {
        this.qqId = qqId;
    }

    public void setSinaId(String sinaId)
    {
        this.sinaId = sinaId;
    }

    public void setUsername(String username)
    {
        this.username = username;
    }

    public void setCaptcha(String captcha)
    {
        this.captcha = captcha;
    }

    /**
     * All eleven keys are put on each call, so a field that was never set appears with a null
     * value rather than being absent; HashMap accepts null values. The keys are fixed strings
     * here, so renaming a field does not change the map.
     */
    public Map toMap()
    {
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", id);
        map.put("phone", phone);
        map.put("email", email);
        map.put("password", password);
        map.put("password_new", newPassword);
        map.put("wechat_id", wechatId);
        map.put("qq_id", qqId);
        map.put("sina_id", sinaId);
        map.put("baidu_id", baiduId);
        map.put("username", username);
        map.put("yzm", captcha);
        return map;
    }
}

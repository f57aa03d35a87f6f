/*
 * Holds a profile of nickname, gender, address and avatar URL, set once in the constructor with no
 * setters, and exported by toMap.
 */
package com.dalvetia.calendar.account;

import java.util.HashMap;
import java.util.Map;

public class UserProfile
{

    private String nickName;
    private String gender;
    private String address;
    private String avatarUrl;

    public UserProfile(String nickName, String gender, String address, String avatarUrl)
    {
        this.nickName = nickName;
        this.gender = gender;
        this.address = address;
        this.avatarUrl = avatarUrl;
    }

    public String getNickName()
    {
        return nickName;
    }

    public String getGender()
    {
        return gender;
    }

    public String getAddress()
    {
        return address;
    }

    public String getAvatarUrl()
    {
        return avatarUrl;
    }


    /**
     * Maps the four values under snake_case keys such as "nick_name" and "avatar_url"; null
     * constructor arguments stay null in the map.
     */
    public Map toMap()
    {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("nick_name", nickName);
        map.put("gender", gender);
        map.put("address", address);
        map.put("avatar_url", avatarUrl);
        return map;
    }
}

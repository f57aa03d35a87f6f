/*
 * Holds one city search match as three strings set once in the constructor and read back through
 * getters; nothing checks them, so null or empty values pass through unchanged.
 */
package com.dalvetia.calendar.model.data;

/**
 * A city search result of api/area: name_cn, district_cn and prov_cn.
 */
public class CityItem
{

    private String name;
    private String district;
    private String province;

    public CityItem(String name, String district, String province)
    {
        this.name = name;
        this.district = district;
        this.province = province;
    }

    public String getName()
    {
        return name;
    }

    public String getDistrict()
    {
        return district;
    }

    public String getProvince()
    {
        return province;
    }
}

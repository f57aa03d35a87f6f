// Stand-in for the Baidu location SDK's BDLocation (com.baidu.location): one location fix and its address. A fix
// without city and district (the device has none) answers hasAddr() false.
package com.baidu.location;

public class BDLocation {

    private final String city;
    private final String district;

    BDLocation(String city, String district) {
        this.city = city;
        this.district = district;
    }

    public boolean hasAddr() {
        return city != null && !city.isEmpty() || district != null && !district.isEmpty();
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}

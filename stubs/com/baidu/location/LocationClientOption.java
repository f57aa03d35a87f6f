// Stand-in for the Baidu location SDK's LocationClientOption (com.baidu.location): how LocationClient locates.
// Only the scan span (ms between fixes; below 1000 means a single fix) and whether an address is wanted matter
// to the stand-in; mode and coordinate type are kept.
package com.baidu.location;

public class LocationClientOption {

    LocationMode mode = LocationMode.Battery_Saving;
    String coorType = "gcj02";
    int scanSpan;
    boolean needAddress;

    public void setLocationMode(LocationMode mode) {
        this.mode = mode;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public enum LocationMode {
        Battery_Saving
    }
}

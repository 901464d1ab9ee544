// Stand-in for the Baidu location SDK's LocationClientOption, which no registry serves: written from its callers here.
package com.baidu.location;

/**
 * Every setter here ignores its value, unlike Baidu's, which keeps the option.
 */
public class LocationClientOption {

    public void setOpenGps(boolean open) {
    }

    public void setCoorType(String type) {
    }

    public void setScanSpan(int span) {
    }
}

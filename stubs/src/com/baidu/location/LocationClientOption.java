/* Stand-in for the Baidu location SDK (com.baidu.location): how a LocationClient locates. */
package com.baidu.location;

public class LocationClientOption {
    private boolean openGps;
    private int scanSpan;
    private boolean needAddress;

    public boolean isOpenGps() { return openGps; }

    public void setOpenGps(boolean openGps) { this.openGps = openGps; }

    /** The stand-in's positions are given as they are, whatever the type. */
    public void setCoorType(String coorType) {
    }

    public int getScanSpan() { return scanSpan; }

    /** Milliseconds between reports; below 1000 the client reports once. */
    public void setScanSpan(int scanSpan) { this.scanSpan = scanSpan; }

    public void setIsNeedAddress(boolean needAddress) { this.needAddress = needAddress; }

    public boolean isNeedAddress() { return needAddress; }
}

/*
 * Plain holder of public fields for one device's GPS reading, with no methods.
 */
package com.mobile.widget.easy7.gps;

public class GpsData
{
    public String dev_id;
    public double latitude;
    public double longitude;
    public double speed;
    public double direction;
    public char divisionNS;
    public char divisionEW;
    public long time;
}

/*
 * Plain field holder for device facts; Tools.parseObjToJson and parseJsonToObj map its field names
 * to JSON keys and back.
 */
package com.quavotor.wlwz;

public class DeviceInfo {
	public String MobileBrand;
	public String MobileModel;
	public String OSVesion;
	public String UUID;
	public float ScreenDpi;
	public int ScreenW;
	public int ScreenH;
	public String CpuType;
	public String CpuFrequency;
}

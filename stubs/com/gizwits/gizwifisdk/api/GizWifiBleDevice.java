/*
 * Stand-in for the Gizwits SDK (stubs/, see README): a device reached over Bluetooth, made by
 * GizWifiSDK when it onboards in a BleLink mode.
 */
package com.gizwits.gizwifisdk.api;

public class GizWifiBleDevice extends GizWifiDevice {

    GizWifiBleDevice(String macAddress, String productKey) {
        super(macAddress, productKey);
    }
}

/*
 * Stand-in for the Gizwits SDK (stubs/, see README): the ways of onboarding a device.
 */
package com.gizwits.gizwifisdk.enumration;

public enum GizWifiConfigureMode {
    GizWifiSoftAP,
    GizWifiAirLink,
    GizWifiAirLinkMulti,
    GizWifiBleLink,
    GizWifiBleLinkMulti,
    GizWifiNFCLink
}

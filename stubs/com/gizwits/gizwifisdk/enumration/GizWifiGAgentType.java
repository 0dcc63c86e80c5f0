/*
 * Stand-in for the Gizwits SDK (stubs/, see README): the Wi-Fi module types that onboarding can address.
 */
package com.gizwits.gizwifisdk.enumration;

public enum GizWifiGAgentType {
    GizGAgentMXCHIP,
    GizGAgentHF,
    GizGAgentRTK,
    GizGAgentWM,
    GizGAgentESP,
    GizGAgentQCA,
    GizGAgentTI,
    GizGAgentFSK,
    GizGAgentMXCHIP3,
    GizGAgentBL,
    GizGAgentAtmelEE,
    GizGAgentOther,
    GizGAgentFlyLink,
    GizGAgentMxchipAWS,
    GizGAgentHFV8,
    GizGAgentESPBroadcast
}

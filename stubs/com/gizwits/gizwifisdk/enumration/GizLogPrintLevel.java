/*
 * Stand-in for the Gizwits SDK (stubs/, see README): how much the SDK logs.
 */
package com.gizwits.gizwifisdk.enumration;

public enum GizLogPrintLevel {
    /**
     * Only one level here; the real SDK has more.
     */
    GizLogPrintAll
}

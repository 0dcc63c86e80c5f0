/*
 * Stand-in for the Gizwits SDK (stubs/, see README): what is known of a user. Its fields are
 * public, so that JSON maps onto them both ways.
 */
package com.gizwits.gizwifisdk.api;

public class GizUserInfo {

    public String uid;
    public String name;
    public String phone;
    public String email;
}

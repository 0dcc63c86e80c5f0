/*
 * Each test sends JS calls through the inherited host, and answer checks that exactly one answer
 * came, that it reached the called method's own callback, and that it holds the SDK event name,
 * result code and values expected. Every test binds its own mac, and device methods first go
 * through bindAndList so the module can look the mac up. Answers that depend on time or on the
 * system come only on a later line: configNetwork answers after a "wait" line moves the main
 * looper's clock, and a Bluetooth listing answers after a "permission" line.
 */
package com.pelrevex.plugin.gizwifisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.gizwits.gizwifisdk.api.GizWifiSDK;

import java.util.List;

import org.junit.Test;

/** One test a job of ../shared/jobs.md, each through GizWifiSDKModule as the host joins it. */
public class JobsTest extends HostTestBase {

    /**
     * The fragment that forward writes into an event's data when the error code's result is 0,
     * which these tests expect for every successful call.
     */
    private static final String OK = "\"result\":0";

    @Test
    public void startTheSdk() throws Exception {
        // getVersion returns its value instead of using a callback, so its answer is the JSON of
        // that value, and it must equal the SDK's version encoded the same way.
        answer("getVersion", JSON.toJSONString(GizWifiSDK.sharedInstance().getVersion()));
        // initSDK already ran in startPlugin, so this second call must still get its own
        // didNotifyEvent, with "demo" in it.
        answer("initSDK {appInfo:{appId:'demo',appSecret:'s'}}", "didNotifyEvent", OK, "demo");
    }

    @Test
    public void account() throws Exception {
        answer("requestSendPhoneSMSCode {appSecret:'s',phone:'13800000000'}", "didRequestSendPhoneSMSCode", OK);
        // The uid is expected as "uid-" plus the username, and userLogin on the next line must
        // bring back the same uid.
        answer("registerUser {username:'carol',password:'pw'}", "didRegisterUser", OK, "uid-carol");
        answer("userLogin {username:'carol',password:'pw'}", "didUserLogin", OK, "uid-carol");
        // The three login calls share userLoginCallback, and the password and info calls share
        // changeUserPasswordCallback, so each call is checked at once, before the next call of its
        // kind takes the slot.
        answer("loginWithThirdAccount {thirdAccountType:2,uid:'qq1',token:'t',tokenSecret:'ts'}", "didUserLogin", OK);
        answer("userLoginAnonymous", "didUserLogin", OK);
        answer("transAnonymousUser {token:'t',username:'carol',password:'pw'}", "didTransAnonymousUser", OK);
        answer("resetPassword {username:'carol',code:'1234',newPassword:'pw2'}", "didChangeUserPassword", OK);
        answer("changeUserPassword {token:'t',oldPassword:'pw',newPassword:'pw2'}", "didChangeUserPassword", OK);
        answer("changeUserInfo {token:'t',username:'carol',userInfo:{name:'Carol'}}", "didChangeUserInfo", OK);
    }

    @Test
    public void onboarding() throws Exception {
        // configNetwork gives no answer when called; it answers only once its timeout has passed.
        assertTrue(host.run("configNetwork {ssid:'office',password:'pw',mode:1,timeout:20}").isEmpty());
        // The 20 seconds of waiting bring the answer to configNetwork's callback, with the
        // onboarded device and its macAddress.
        answer("wait 20", "configNetwork", "didSetDeviceOnboarding", OK, "macAddress");
        host.run("configNetwork {ssid:'office',timeout:20}");
        // Stopping early gives exactly one answer, again on configNetwork's callback, and it is
        // not a success.
        List<String> stopped = host.run("stopConfigNetwork");
        assertEquals(1, stopped.size());
        assertTrue(stopped.get(0), stopped.get(0).startsWith("configNetwork") && !stopped.get(0).contains(OK));
    }

    @Test
    public void deviceLists() throws Exception {
        host.run("bindRemoteDevice {uid:'u',token:'t',mac:'LIST-MAC',productKey:'pk',productSecret:'ps'}");
        // getDeviceList answers with the bound mac, while getBoundDevices answers through the
        // SDK's didDiscovered event.
        answer("getDeviceList", "LIST-MAC");
        answer("getBoundDevices {uid:'u',token:'t'}", "didDiscovered", "LIST-MAC");
    }

    @Test
    public void bluetoothDevices() throws Exception {
        host.run("configNetwork {ssid:'ble-net',mode:3,timeout:20,bind:true}");
        // With bind:true the onboarded device is expected to be bound, so the Bluetooth listing
        // below must hold its mac, which is read from the answer's device.
        String mac = data(answer("wait 20", "configNetwork")).getJSONObject("device").getString("macAddress");
        // A new app process starts with an empty cache, while the SDK still knows its bound devices.
        GizWifiSDKModule.bleDevices = null;
        // The listing waits for the permission request, so the call itself gives no answer.
        assertTrue(host.run("getBoundBleDevice").isEmpty());
        answer("permission granted", "getBoundBleDevice", "didDiscoverBleDevice", mac);
        // Found through the Bluetooth list, without getDeviceList.
        answer("setSubscribe {mac:'" + mac + "',subscribed:true}", "didSetSubscribe");
    }

    @Test
    public void binding() throws Exception {
        // The did is expected as "did-" plus the mac, and unbindDevice below uses that did.
        answer("bindRemoteDevice {uid:'u',token:'t',mac:'BIND-MAC',productKey:'pk',productSecret:'ps'}", "didBindDevice", OK, "did-BIND-MAC");
        answer("bindDeviceByQRCode {uid:'u',token:'t',QRContent:'product_key=pk&mac=QR'}", "didBindDevice", OK);
        answer("unbindDevice {uid:'u',token:'t',did:'did-BIND-MAC'}", "didUnbindDevice", OK);
    }

    @Test
    public void deviceControl() throws Exception {
        bindAndList("CTRL-MAC");
        // Subscribing comes first because the module refuses the other device methods until the
        // device is subscribed.
        answer("setSubscribe {mac:'CTRL-MAC',subscribed:true}", "didSetSubscribe", "\"isSubscribed\":true");
        answer("setCustomInfo {mac:'CTRL-MAC',remark:'kitchen',alias:'lamp'}", "didSetCustomInfo", "\"alias\":\"lamp\"");
        answer("getHardwareInfo {mac:'CTRL-MAC'}", "didGetHardwareInfo", "hardwareInfo");
        // FF8800 is sent as the bytes FF 88 00, which JSON shows in base64.
        answer("writeCommand {mac:'CTRL-MAC',sn:7,command:{color:'FF8800',power:true}}", "\"color\":\"/4gA\"");
        // The status must show the values that writeCommand just wrote, the color still in base64.
        answer("getDeviceStatus {mac:'CTRL-MAC'}", "didReceiveData", "\"color\":\"/4gA\"", "\"power\":true");
    }

    @Test
    public void schedulers() throws Exception {
        bindAndList("SCHED-MAC");
        // createScheduler answers with the device's whole scheduler list, and weekDays [1] must
        // come back as GizScheduleMonday.
        String created = answer("createScheduler {mac:'SCHED-MAC',uid:'u',token:'t',date:'2026-12-24',time:'08:00',"
                + "remark:'wake',attrs:{power:true},weekDays:[1]}", "wake", "GizScheduleMonday");
        // The new scheduler is the only one on this device, so its id is the first entry's.
        String id = data(created).getJSONArray("schedulerList").getJSONObject(0).getString("schedulerID");
        answer("getSchedulerListCloud {mac:'SCHED-MAC'}", "wake");
        answer("updateSchedulers {mac:'SCHED-MAC',uid:'u',token:'t'}", "wake");
        // Deleting the only scheduler leaves the device's list empty.
        answer("deleteScheduler {mac:'SCHED-MAC',uid:'u',token:'t',schedulerID:'" + id + "'}", OK, "\"schedulerList\":[]");
    }

    @Test
    public void sharingEachOperationReachesItsOwnCallback() throws Exception {
        bindAndList("SHARE-MAC");
        // The sharingID in this answer is reused below to accept and then revoke the sharing.
        String shared = answer("sharingDevice {mac:'SHARE-MAC',token:'t',guestUser:'bob',guestUserType:'GizUserNormal'}", "didSharingDevice", OK);
        int id = data(shared).getIntValue("sharingID");
        // Another page's module installs the SDK's sharing listener too.
        new PluginHost().run("getBindingUsers {token:'t',did:'did-SHARE-MAC'}");
        // Despite the listener that the second host's module installed, each call below must get
        // exactly one answer, on this host's callback for that operation.
        answer("getDeviceSharingInfos {token:'t',sharingType:'GizDeviceSharingByMe',did:'did-SHARE-MAC'}", "didGetDeviceSharingInfos", "bob");
        answer("acceptDeviceSharing {token:'t',sharingId:" + id + ",accept:true}", "didAcceptDeviceSharing", OK);
        answer("getBindingUsers {token:'t',did:'did-SHARE-MAC'}", "didGetBindingUsers", "uid-bob");
        answer("sharingOwnerTransfer {token:'t',did:'did-SHARE-MAC',guestUID:'uid-bob'}", "didSharingOwnerTransfer", OK);
        answer("unbindUser {token:'t',did:'did-SHARE-MAC',guestUID:'uid-bob'}", "didUnbindUser", OK);
        answer("revokeDeviceSharing {token:'t',sharingId:" + id + "}", "didRevokeDeviceSharing", OK);
    }
}

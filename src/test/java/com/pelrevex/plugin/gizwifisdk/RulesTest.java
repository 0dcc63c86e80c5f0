/*
 * Checks, through the same host, the rules that the jobs rest on: hex conversion, the floor on
 * configNetwork's timeout, the mapping of mode numbers to SDK enums, the device guards, Bluetooth
 * permissions, the scheduler listener's single answer, and the argument checks. Some tests reach
 * past the host: they cast host.module to GizWifiSDKModule, read a static slot of
 * MyGizWifiSDKListener, or change Build.VERSION.SDK_INT by reflection.
 */
package com.pelrevex.plugin.gizwifisdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Build;

import com.gizwits.gizwifisdk.enumration.GizWifiConfigureMode;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.enumration.GizWifiGAgentType;
import com.pelrevex.plugin.gizwifisdk.utils.ByteTool;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** The rules that the jobs rest on. */
public class RulesTest extends HostTestBase {

    @Test
    public void hexConvertsBothWays() {
        byte[] bytes = {0x0A, (byte) 0xFF};
        // Hex2Bytes accepts either letter case: "0aFF" and "0Aff" both give 0x0A, 0xFF.
        assertArrayEquals(bytes, ByteTool.Hex2Bytes("0aFF"));
        assertArrayEquals(bytes, ByteTool.Hex2Bytes("0Aff"));
        // Bytes2Hex writes upper case, while Byte2Hex on the next line writes lower case.
        assertEquals("0AFF", ByteTool.Bytes2Hex(bytes));
        assertEquals("ff", ByteTool.Byte2Hex((byte) 0xFF));
        // A range that runs past the array is cut at its end: from index 1, with 9 asked for, only
        // 0xFF is left.
        assertEquals("FF", ByteTool.Bytes2Hex(bytes, 1, 9));
        // An empty string gives null rather than an empty array, while an empty array gives an
        // empty string.
        assertNull(ByteTool.Hex2Bytes(""));
        assertEquals("", ByteTool.Bytes2Hex(new byte[0]));
        // An odd number of digits is not padded; the conversion throws.
        assertThrows(StringIndexOutOfBoundsException.class, () -> ByteTool.Hex2Bytes("0AF"));
    }

    @Test
    public void configNetworkRaisesShortTimeoutsToTwentySeconds() throws Exception {
        // A 5-second timeout is raised to 20, so nothing comes at 19 seconds and the answer comes
        // at 20.
        host.run("configNetwork {ssid:'short-net',timeout:5}");
        assertTrue(host.run("wait 19").isEmpty());
        answer("wait 1", "didSetDeviceOnboarding");
        // Timeouts above 20 are kept: 60 seconds gives nothing at 59 and the answer at 60.
        host.run("configNetwork {ssid:'long-net',timeout:60}");
        assertTrue(host.run("wait 59").isEmpty());
        answer("wait 1", "didSetDeviceOnboarding");
    }

    @Test
    public void configNetworkNumbersFollowTheListedOrder() {
        GizWifiSDKModule module = (GizWifiSDKModule) host.module;
        // Each number maps to the enum constant at that position of values(), and one past the
        // last gives null.
        for (int i = 0; i < GizWifiConfigureMode.values().length; i++) {
            assertEquals(GizWifiConfigureMode.values()[i], module.getWifiConfigureMode(i));
        }
        for (int i = 0; i < GizWifiGAgentType.values().length; i++) {
            assertEquals(GizWifiGAgentType.values()[i], module.getWifiGAgentType(i));
        }
        assertNull(module.getWifiConfigureMode(GizWifiConfigureMode.values().length));
        assertNull(module.getWifiGAgentType(GizWifiGAgentType.values().length));
    }

    @Test
    public void deviceMethodsNeedAKnownMacAndThenASubscription() throws Exception {
        // An unknown mac is refused with the not-found message, both for device methods and for
        // the scheduler calls.
        answer("setSubscribe {mac:'NO-SUCH-MAC'}", "未找到相应设备");
        answer("getSchedulerListCloud {mac:'NO-SUCH-MAC'}", "未找到相应设备");
        bindAndList("RULE-MAC");
        // Once bound and listed, the mac is found, but without setSubscribe each of these four
        // methods is refused with the please-subscribe message.
        answer("setCustomInfo {mac:'RULE-MAC',remark:'r',alias:'a'}", "请先订阅设备");
        answer("getHardwareInfo {mac:'RULE-MAC'}", "请先订阅设备");
        answer("writeCommand {mac:'RULE-MAC',command:{power:true}}", "请先订阅设备");
        answer("getDeviceStatus {mac:'RULE-MAC'}", "请先订阅设备");
    }

    @Test
    public void deniedBluetoothPermissionIsAnsweredAndClearsTheSlot() throws Exception {
        assertTrue(host.run("getBoundBleDevice").isEmpty());
        // The denial is answered as a failure on getBoundBleDevice's own callback, and the slot is
        // cleared so that no later didDiscoverBleDevice reaches that call.
        answer("permission denied", "getBoundBleDevice", "要获取蓝牙设备列表，需要先同意定位权限！");
        assertNull(MyGizWifiSDKListener.didDiscoverBleDeviceCallback);
    }

    @Test
    public void bluetoothPermissionsDependOnTheAndroidVersion() throws Exception {
        host.run("getBoundBleDevice");
        // On the test's default Android version the module asks for the three Bluetooth
        // permissions.
        assertArrayEquals(new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE,
                Manifest.permission.BLUETOOTH_CONNECT}, shadowOf(host.activity).getLastRequestedPermission().requestedPermissions);
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is a static field shared by every test, so it is set back in finally even when
        // the call fails.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.R);
        try {
            host.run("getBoundBleDevice");
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // At Android 11 (R) the module asks for the location permissions instead.
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                shadowOf(host.activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void schedulerListenerAnswersOnlyOnce() {
        List<Object> answers = new ArrayList<>();
        // Unlike PluginHost's callback, this one records calls even after invoke, so a count of 1
        // shows that the listener itself stops after its first answer.
        XmGizDeviceSchedulerCenterListener listener = new XmGizDeviceSchedulerCenterListener(new UniJSCallback() {
            @Override
            public void invoke(Object data) {
                answers.add(data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                answers.add(data);
            }
        });
        listener.didUpdateSchedulers(null, GizWifiErrorCode.GIZ_SDK_SUCCESS, Collections.emptyList());
        listener.didUpdateSchedulers(null, GizWifiErrorCode.GIZ_SDK_SUCCESS, Collections.emptyList());
        assertEquals(1, answers.size());
    }

    @Test
    public void mistakesAreAnsweredByTheModule() throws Exception {
        // The mac is bound and listed so that sharingDevice passes its mac check and only the
        // missing guestUserType is reported.
        bindAndList("MISTAKE-MAC");
        String[][] mistakes = {
                {"initSDK", "请传入参数"},
                {"initSDK {appInfo:{appId:'a'}}", "appSecret不能为空"},
                {"userLogin {username:'',password:'pw'}", "username不能为空"},
                {"configNetwork {ssid:''}", "ssid不能为空"},
                {"getBoundDevices {uid:'u'}", "token不能为空"},
                {"bindDeviceByQRCode {uid:'u',token:'t'}", "QRContent不能为空"},
                {"setSubscribe {mac:''}", "mac不能为空"},
                {"acceptDeviceSharing {token:'t'}", "sharingId不能为空"},
                {"getDeviceSharingInfos {token:'t'}", "sharingType不能为空"},
                {"sharingDevice {mac:'MISTAKE-MAC',token:'t',guestUser:'bob'}", "guestUserType不能为空"},
        };
        for (String[] mistake : mistakes) {
            // Each mistake must come back as one failed Result on the called method's own
            // callback, carrying the module's message.
            answer(mistake[0], "\"success\":false", mistake[1]);
        }
    }
}

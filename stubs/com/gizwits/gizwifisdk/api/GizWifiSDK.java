/*
 * Stand-in for the Gizwits SDK (stubs/, see README): its entry point, and the cloud and devices
 * behind it. It keeps the devices in memory and answers each call through the listener, on the
 * calling thread, with values made from the call's arguments. It keeps no accounts: every account
 * call succeeds, with a uid and token made from the name it was given.
 */
package com.gizwits.gizwifisdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gizwits.gizwifisdk.enumration.GizLogPrintLevel;
import com.gizwits.gizwifisdk.enumration.GizThirdAccountType;
import com.gizwits.gizwifisdk.enumration.GizUserAccountType;
import com.gizwits.gizwifisdk.enumration.GizWifiConfigureMode;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.enumration.GizWifiGAgentType;
import com.gizwits.gizwifisdk.listener.GizWifiSDKListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class GizWifiSDK {

    private static final GizWifiSDK instance = new GizWifiSDK();

    private static final GizWifiErrorCode SUCCESS = GizWifiErrorCode.GIZ_SDK_SUCCESS;

    private GizWifiSDKListener listener = new GizWifiSDKListener();
    private final List<GizWifiDevice> devices = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** The device joining of the running onboarding, posted to run when its timeout has passed. */
    private Runnable onboarding;

    public static GizWifiSDK sharedInstance() {
        return instance;
    }

    /** The uid that the stand-in gives the account with this name. */
    static String uidOf(String name) {
        return "uid-" + name;
    }

    public String getVersion() {
        // Returns a fixed string in this stub, not the version of a real SDK.
        return "stand-in 1.0";
    }

    public void setListener(GizWifiSDKListener listener) {
        this.listener = listener;
    }

    /**
     * Ignores the level in this stub, whereas the real SDK sets how much it logs.
     */
    public void setLogLevel(GizLogPrintLevel level) {
    }

    public void startWithAppInfo(Context context, ConcurrentHashMap<String, String> appInfo,
                                 List<ConcurrentHashMap<String, String>> productInfo,
                                 ConcurrentHashMap<String, String> cloudServiceInfo, boolean autoSetDeviceDomain) {
        // Uses only appId from its arguments in this stub, whereas the real SDK starts up with all
        // of them.
        listener.didNotifyEvent(SUCCESS, "started " + appInfo.get("appId"));
    }

    public void requestSendPhoneSMSCode(String appSecret, String phone) {
        // Sends no SMS in this stub, whereas the real SDK asks its cloud to send a code to the
        // phone.
        listener.didRequestSendPhoneSMSCode(SUCCESS, phone);
    }

    public void registerUser(String username, String password, String code, GizUserAccountType accountType) {
        listener.didRegisterUser(SUCCESS, uidOf(username), "token-" + username);
    }

    public void userLogin(String username, String password) {
        // Succeeds for any name and password in this stub, whereas the real SDK checks them with
        // its cloud.
        listener.didUserLogin(SUCCESS, uidOf(username), "token-" + username);
    }

    public void loginWithThirdAccount(GizThirdAccountType type, String uid, String token, String tokenSecret) {
        listener.didUserLogin(SUCCESS, uidOf(uid), token);
    }

    public void userLoginAnonymous() {
        userLogin("anonymous", null);
    }

    public void resetPassword(String username, String code, String newPassword, GizUserAccountType accountType) {
        listener.didChangeUserPassword(SUCCESS);
    }

    public void changeUserPassword(String token, String oldPassword, String newPassword) {
        listener.didChangeUserPassword(SUCCESS);
    }

    public void transAnonymousUser(String token, String username, String password, String code,
                                   GizUserAccountType accountType) {
        listener.didTransAnonymousUser(SUCCESS);
    }

    public void changeUserInfo(String token, String username, String code, GizUserAccountType accountType,
                               GizUserInfo userInfo) {
        listener.didChangeUserInfo(SUCCESS);
    }

    /**
     * Runs until stopDeviceOnboarding, or until the timeout (in seconds) has passed on the main
     * looper. Then a device made from the ssid joins: a Bluetooth one in the BleLink modes.
     */
    public void setDeviceOnboardingDeploy(String ssid, String key, GizWifiConfigureMode mode, String softAPSSIDPrefix,
                                          int timeout, List<GizWifiGAgentType> types, boolean bind) {
        handler.removeCallbacks(onboarding);
        boolean ble = mode == GizWifiConfigureMode.GizWifiBleLink || mode == GizWifiConfigureMode.GizWifiBleLinkMulti;
        // Configures no Wi-Fi in this stub and ignores the key; the real SDK sends the ssid and
        // key to a device, but here a device just joins when the timeout runs out.
        onboarding = () -> {
            onboarding = null;
            String mac = macOf(ssid);
            GizWifiDevice device = find(mac);
            if (device == null) {
                devices.add(device = ble ? new GizWifiBleDevice(mac, null) : new GizWifiDevice(mac, null));
                if (ble) {
                    listener.didDiscoverBleDevice(SUCCESS, getBoundBleDevice());
                }
            }
            device.bind |= bind;
            listener.didSetDeviceOnboarding(SUCCESS, device);
        };
        handler.postDelayed(onboarding, timeout * 1000L);
    }

    public void stopDeviceOnboarding() {
        if (onboarding != null) {
            handler.removeCallbacks(onboarding);
            onboarding = null;
            listener.didSetDeviceOnboarding(GizWifiErrorCode.GIZ_SDK_ONBOARDING_STOPPED, null);
        }
    }

    public List<GizWifiDevice> getDeviceList() {
        return new ArrayList<>(devices);
    }

    public void getBoundDevices(String uid, String token) {
        // Ignores uid and token in this stub and reports every known device, bound or not, whereas
        // the real SDK lists that user's devices.
        listener.didDiscovered(SUCCESS, getDeviceList());
    }

    public List<GizWifiBleDevice> getBoundBleDevice() {
        List<GizWifiBleDevice> bleDevices = new ArrayList<>();
        for (GizWifiDevice device : devices) {
            if (device instanceof GizWifiBleDevice) {
                bleDevices.add((GizWifiBleDevice) device);
            }
        }
        return bleDevices;
    }

    public void bindRemoteDevice(String uid, String token, String mac, String productKey, String productSecret,
                                 boolean beOwner) {
        bind(mac, productKey);
    }

    public void bindDeviceByQRCode(String uid, String token, String QRContent, boolean beOwner) {
        bind(macOf(QRContent), null);
    }

    public void unbindDevice(String uid, String token, String did) {
        for (GizWifiDevice device : devices) {
            if (device.bind && device.getDid().equals(did)) {
                devices.remove(device);
                listener.didUnbindDevice(SUCCESS, did);
                return;
            }
        }
        listener.didUnbindDevice(GizWifiErrorCode.GIZ_SDK_DEVICE_NOT_BOUND, did);
    }

    private void bind(String mac, String productKey) {
        GizWifiDevice device = find(mac);
        if (device == null) {
            devices.add(device = new GizWifiDevice(mac, productKey));
        }
        device.bind = true;
        listener.didBindDevice(SUCCESS, device.getDid());
    }

    private GizWifiDevice find(String mac) {
        for (GizWifiDevice device : devices) {
            if (device.getMacAddress().equals(mac)) {
                return device;
            }
        }
        return null;
    }

    /** A mac address made from any text, the same for the same text. */
    private static String macOf(String text) {
        return String.format("%012X", text.hashCode() & 0xFFFFFFFFL);
    }
}

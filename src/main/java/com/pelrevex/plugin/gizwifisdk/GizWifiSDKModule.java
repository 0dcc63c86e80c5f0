/*
 * Bridges JavaScript calls from a uni-app page to the GizWifiSDK singleton and to its static
 * scheduler and sharing centers. Each exposed method checks its JSON params and answers the
 * callback with a Result built with false on the first missing field. Otherwise it parks the
 * callback in a field of a listener (MyGizWifiSDKListener, a per-device MyGizWifiDeviceListener, a
 * scheduler listener or the shared sharing listener) before starting the SDK call, so most replies
 * come back through those listeners rather than from the method itself. Device-specific calls find
 * their device by MAC in two static caches, and only getDeviceList and getBoundBleDevice fill
 * those caches, so one of them must run first. Commands, status, hardware info and custom info
 * also need setSubscribe to have attached a device listener. BLE listing makes a
 * runtime-permission round trip through EasyPermissions, which re-enters getBoundBleDevice when
 * permission is granted.
 */
package com.pelrevex.plugin.gizwifisdk;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gizwits.gizwifisdk.api.GizDeviceScheduler;
import com.gizwits.gizwifisdk.api.GizDeviceSchedulerCenter;
import com.gizwits.gizwifisdk.api.GizDeviceSharing;
import com.gizwits.gizwifisdk.api.GizUserInfo;
import com.gizwits.gizwifisdk.api.GizWifiBleDevice;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizDeviceSharingType;
import com.gizwits.gizwifisdk.enumration.GizDeviceSharingWay;
import com.gizwits.gizwifisdk.enumration.GizLogPrintLevel;
import com.gizwits.gizwifisdk.enumration.GizScheduleWeekday;
import com.gizwits.gizwifisdk.enumration.GizThirdAccountType;
import com.gizwits.gizwifisdk.enumration.GizUserAccountType;
import com.gizwits.gizwifisdk.enumration.GizWifiConfigureMode;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.enumration.GizWifiGAgentType;
import com.pelrevex.plugin.gizwifisdk.model.Result;
import com.pelrevex.plugin.gizwifisdk.utils.ByteTool;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Methods marked uiThread = false hand their value straight back to the JavaScript caller, and the
 * other exposed methods answer through a UniJSCallback. The class also receives the
 * EasyPermissions grant and deny results for the BLE permission request. Callback holders are
 * static, so a newer call of the same kind replaces the callback of an earlier one that has not
 * yet been answered.
 */
public class GizWifiSDKModule extends UniModule implements EasyPermissions.PermissionCallbacks {

    /**
     * Wi-Fi device cache that getDeviceByMac searches first. Only getDeviceList replaces it, as a
     * whole, so devices bound or found later stay invisible to the mac-based methods until
     * getDeviceList runs again. It is static, so every module instance shares it.
     */
    protected static List<GizWifiDevice> devices;
    /**
     * BLE device cache, searched after devices. Only getBoundBleDevice writes it, and only while
     * the needed permissions are held.
     */
    protected static List<GizWifiBleDevice> bleDevices;

    /**
     * Tags the BLE permission request, so that onPermissionsGranted and onPermissionsDenied act
     * only on results of that request.
     */
    private static final int PERMISSION_REQUEST_CODE = 1242;

    /**
     * Requested by checkPermission on devices below Android 12 (API level S).
     */
    private static final String[] locationPermissions = new String[]{
            android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION,
    };

    /**
     * Requested by checkPermission from Android 12 (API level S) on, where these runtime Bluetooth
     * permissions exist. The location set is not requested on those versions.
     */
    private static final String[] bluetoothPermissions = new String[]{
            android.Manifest.permission.BLUETOOTH_SCAN, android.Manifest.permission.BLUETOOTH_ADVERTISE, android.Manifest.permission.BLUETOOTH_CONNECT
    };

    /**
     * Runs off the UI thread and returns the SDK version string directly to the JavaScript caller,
     * with no callback.
     */
    @UniJSMethod(uiThread = false)
    public String getVersion() {
        return GizWifiSDK.sharedInstance().getVersion();
    }

    /**
     * Starts the SDK. appInfo.appId and appInfo.appSecret are required. productInfo and
     * cloudServiceInfo are optional and are passed as null when absent or empty. The result is not
     * reported here: the callback is parked in MyGizWifiSDKListener.initCallback for that listener
     * to answer.
     */
    @UniJSMethod
    public void initSDK(JSONObject params, UniJSCallback initCallback) {
        // With no callback there is no one to reply to, so the call ends without touching the SDK.
        // Every exposed method that takes a callback opens with this same guard.
        if (initCallback == null) {
            return;
        }
        if (params == null || params.isEmpty()) {
            initCallback.invoke(new Result<>(false, "请传入参数"));
            return;
        }
        // The listener is installed before appInfo is checked, so a call that later fails
        // validation still leaves a fresh listener on the SDK singleton.
        GizWifiSDK.sharedInstance().setListener(new MyGizWifiSDKListener());
        JSONObject _appInfo = params.getJSONObject("appInfo");
        if (_appInfo == null || _appInfo.isEmpty()) {
            initCallback.invoke(new Result<>(false, "请传入appInfo参数"));
            return;
        }
        String appId = _appInfo.getString("appId");
        if (TextUtils.isEmpty(appId)) {
            initCallback.invoke(new Result<>(false, "appId不能为空"));
            return;
        }
        String appSecret = _appInfo.getString("appSecret");
        if (TextUtils.isEmpty(appSecret)) {
            initCallback.invoke(new Result<>(false, "appSecret不能为空"));
            return;
        }
        // Both values were checked non-empty above. That matters because ConcurrentHashMap rejects
        // null values with a NullPointerException.
        ConcurrentHashMap<String, String> appInfo = new ConcurrentHashMap<>();
        appInfo.put("appId", appId);
        appInfo.put("appSecret", appSecret);

        JSONArray _productInfo = params.getJSONArray("productInfo");
        List<ConcurrentHashMap<String, String>> productInfo = null;
        if (_productInfo != null && !_productInfo.isEmpty()) {
            productInfo = new ArrayList<>();
            // Each array element becomes its own string map. For example, [{"a":"x","b":"y"}]
            // yields a list holding one map with those two entries.
            for (int i = 0; i < _productInfo.size(); i++) {
                JSONObject item = _productInfo.getJSONObject(i);
                ConcurrentHashMap<String, String> pItem = new ConcurrentHashMap<>();
                for (Map.Entry<String, Object> entry : item.entrySet()) {
                    // Every value must be a JSON string. A number or boolean fails this cast with
                    // ClassCastException, and a null value is rejected by ConcurrentHashMap.
                    pItem.put(entry.getKey(), (String) entry.getValue());
                }
                productInfo.add(pItem);
            }
        }

        JSONObject _cloudServiceInfo = params.getJSONObject("cloudServiceInfo");
        ConcurrentHashMap<String, String> cloudServiceInfo = null;
        // Once cloudServiceInfo is given, both openAPIInfo and siteInfo must be present and
        // non-null. A missing key makes getString return null, and ConcurrentHashMap.put throws on
        // null.
        if (_cloudServiceInfo != null && !_cloudServiceInfo.isEmpty()) {
            cloudServiceInfo = new ConcurrentHashMap<>();
            cloudServiceInfo.put("openAPIInfo", _cloudServiceInfo.getString("openAPIInfo"));
            cloudServiceInfo.put("siteInfo", _cloudServiceInfo.getString("siteInfo"));
        }
        // Stored before startWithAppInfo, so the field already holds this callback by the time the
        // listener reports the start result.
        MyGizWifiSDKListener.initCallback = initCallback;
        GizWifiSDK.sharedInstance().setLogLevel(GizLogPrintLevel.GizLogPrintAll);
        // The application context is passed in, not the page context. autoSetDeviceDomain reads as
        // false when the key is missing, because fastjson getBooleanValue defaults to false.
        GizWifiSDK.sharedInstance().startWithAppInfo(
                mUniSDKInstance.getContext().getApplicationContext(),
                appInfo,
                productInfo,
                cloudServiceInfo,
                params.getBooleanValue("autoSetDeviceDomain"));
    }

    /**
     * Asks the SDK to send a verification code to phone; both appSecret and phone are required.
     * The reply goes through MyGizWifiSDKListener.sendPhoneSMSCodeCallback, and a second call made
     * before the first is answered overwrites it.
     */
    @UniJSMethod
    public void requestSendPhoneSMSCode(JSONObject params, UniJSCallback sendPhoneSMSCodeCallback) {
        if (sendPhoneSMSCodeCallback == null) {
            return;
        }
        if (params == null || params.isEmpty()) {
            sendPhoneSMSCodeCallback.invoke(new Result<>(false, "请传入参数"));
            return;
        }

        String appSecret = params.getString("appSecret");
        if (TextUtils.isEmpty(appSecret)) {
            sendPhoneSMSCodeCallback.invoke(new Result<>(false, "appSecret不能为空"));
            return;
        }

        String phone = params.getString("phone");
        if (TextUtils.isEmpty(phone)) {
            sendPhoneSMSCodeCallback.invoke(new Result<>(false, "phone不能为空"));
            return;
        }

        MyGizWifiSDKListener.sendPhoneSMSCodeCallback = sendPhoneSMSCodeCallback;
        GizWifiSDK.sharedInstance().requestSendPhoneSMSCode(appSecret, phone);
    }

    /**
     * username and password are required. code is passed on even when it is null. accountType
     * falls back to 0 when absent, because getIntValue returns 0 for a missing key, and
     * GizUserAccountType.valueOf(int) converts that int.
     */
    @UniJSMethod
    public void registerUser(JSONObject params, UniJSCallback registerUserCallback) {
        if (registerUserCallback == null) {
            return;
        }
        if (params == null || params.isEmpty()) {
            registerUserCallback.invoke(new Result<>(false, "请传入参数"));
            return;
        }

        String username = params.getString("username");
        if (TextUtils.isEmpty(username)) {
            registerUserCallback.invoke(new Result<>(false, "username不能为空"));
            return;
        }

        String password = params.getString("password");
        if (TextUtils.isEmpty(password)) {
            registerUserCallback.invoke(new Result<>(false, "password不能为空"));
            return;
        }

        String verifyCode = params.getString("code");
        int accountType = params.getIntValue("accountType");

        MyGizWifiSDKListener.registerUserCallback = registerUserCallback;
        GizWifiSDK.sharedInstance().registerUser(username, password, verifyCode, GizUserAccountType.valueOf(accountType));
    }

    /**
     * Shares MyGizWifiSDKListener.userLoginCallback with loginWithThirdAccount and
     * userLoginAnonymous, so whichever of the three ran last receives the login reply.
     */
    @UniJSMethod
    public void userLogin(JSONObject params, UniJSCallback userLoginCallback) {
        if (userLoginCallback == null) {
            return;
        }
        if (params == null || params.isEmpty()) {
            userLoginCallback.invoke(new Result<>(false, "请传入参数"));
            return;
        }

        String username = params.getString("username");
        if (TextUtils.isEmpty(username)) {
            userLoginCallback.invoke(new Result<>(false, "username不能为空"));
            return;
        }

        String password = params.getString("password");
        if (TextUtils.isEmpty(password)) {
            userLoginCallback.invoke(new Result<>(false, "password不能为空"));
            return;
        }
        MyGizWifiSDKListener.userLoginCallback = userLoginCallback;
        GizWifiSDK.sharedInstance().userLogin(username, password);
    }

    /**
     * thirdAccountType defaults to 0 when missing. uid, token and tokenSecret must all be
     * non-empty before the SDK is called, and they are checked in that order.
     */
    @UniJSMethod
    public void loginWithThirdAccount(JSONObject params, UniJSCallback userLoginCallback) {
        if (userLoginCallback == null) {
            return;
        }
        if (params == null || params.isEmpty()) {
            userLoginCallback.invoke(new Result<>(false, "请传入参数"));
            return;
        }
        int thirdAccountType = params.getIntValue("thirdAccountType");

        String uid = params.getString("uid");
        if (TextUtils.isEmpty(uid)) {
            userLoginCallback.invoke(new Result<>(false, "uid不能为空"));
            return;
        }

        String token = params.getString("token");
        if (TextUtils.isEmpty(token)) {
            userLoginCallback.invoke(new Result<>(false, "token不能为空"));
            return;
        }
        String tokenSecret = params.getString("tokenSecret");
        if (TextUtils.isEmpty(tokenSecret)) {
            userLoginCallback.invoke(new Result<>(false, "tokenSecret不能为空"));
            return;
        }
        MyGizWifiSDKListener.userLoginCallback = userLoginCallback;
        GizWifiSDK.sharedInstance().loginWithThirdAccount(GizThirdAccountType.valueOf(thirdAccountType), uid, token, tokenSecret);
    }

    /**
     * Only username is checked; code and newPassword reach the SDK as null when absent. It reuses
     * changeUserPasswordCallback, the same field that changeUserPassword and changeUserInfo write,
     * so the last of these three to run owns the reply.
     */
    @UniJSMethod
    public void resetPassword(JSONObject params, UniJSCallback changeUserPasswordCallback) {
        if (changeUserPasswordCallback == null) {
            return;
        }
        if (params == null || params.isEmpty()) {
            changeUserPasswordCallback.invoke(new Result<>(false, "请传入参数"));
            return;
        }
        String username = params.getString("username");
        if (TextUtils.isEmpty(username)) {
            changeUserPasswordCallback.invoke(new Result<>(false, "username不能为空"));
            return;
        }

        String verifyCode = params.getString("code");
        String newPassword = params.getString("newPassword");
        int accountType = params.getIntValue("accountType");
        MyGizWifiSDKListener.changeUserPasswordCallback = changeUserPasswordCallback;
        GizWifiSDK.sharedInstance().resetPassword(username, verifyCode, newPassword, GizUserAccountType.valueOf(accountType));
    }

    /**
     * token, oldPassword and newPassword are all required. The order of the checks decides which
     * message comes back when several are missing, starting with token.
     */
    @UniJSMethod
    public void changeUserPassword(JSONObject params, UniJSCallback changeUserPasswordCallback) {
        if (changeUserPasswordCallback == null) {
            return;
        }

        if (params == null || params.isEmpty()) {
            changeUserPasswordCallback.invoke(new Result<>(false, "请传入参数"));
            return;
        }

        String token = params.getString("token");
        if (TextUtils.isEmpty(token)) {
            changeUserPasswordCallback.invoke(new Result<>(false, "token不能为空"));
            return;
        }

        String oldPassword = params.getString("oldPassword");
        if (TextUtils.isEmpty(oldPassword)) {
            changeUserPasswordCallback.invoke(new Result<>(false, "oldPassword不能为空"));
            return;
        }

        String newPassword = params.getString("newPassword");
        if (TextUtils.isEmpty(newPassword)) {
            changeUserPasswordCallback.invoke(new Result<>(false, "newPassword不能为空"));
            return;
        }
        MyGizWifiSDKListener.changeUserPasswordCallback = changeUserPasswordCallback;
        GizWifiSDK.sharedInstance().changeUserPassword(token, oldPassword, newPassword);
    }

    /**
     * Takes no parameters; only a null callback stops it. The reply lands in the login callback
     * field shared with userLogin.
     */
    @UniJSMethod
    public void userLoginAnonymous(UniJSCallback userLoginCallback) {
        if (userLoginCallback == null) {
            return;
        }
        MyGizWifiSDKListener.userLoginCallback = userLoginCallback;
        GizWifiSDK.sharedInstance().userLoginAnonymous();
    }

    /**
     * token, username and password are required. code may be null, and accountType defaults to 0.
     * The reply goes through transAnonymousUserCallback.
     */
    @UniJSMethod
    public void transAnonymousUser(JSONObject params, UniJSCallback transAnonymousUserCallback) {
        if (transAnonymousUserCallback == null) {
            return;
        }
        if (params == null || params.isEmpty()) {
            transAnonymousUserCallback.invoke(new Result<>(false, "请传入参数"));
            return;
        }

        String token = params.getString("token");
        if (TextUtils.isEmpty(token)) {
            transAnonymousUserCallback.invoke(new Result<>(false, "token不能为空"));
            return;
        }

        String username = params.getString("username");
        if (TextUtils.isEmpty(username)) {
            transAnonymousUserCallback.invoke(new Result<>(false, "username不能为空"));
            return;
        }
        String password = params.getString("password");
        if (TextUtils.isEmpty(password)) {
            transAnonymousUserCallback.invoke(new Result<>(false, "password不能为空"));
            return;
        }
        String verifyCode = params.getString("code");
        int accountType = params.getIntValue("accountType");

        MyGizWifiSDKListener.transAnonymousUserCallback = transAnonymousUserCallback;
        GizWifiSDK.sharedInstance().transAnonymousUser(token, username, password, verifyCode, GizUserAccountType.valueOf(accountType));
    }

    /**
     * token and username are required. The reply goes through the changeUserPasswordCallback field
     * shared with changeUserPassword and resetPassword.
     */
    @UniJSMethod
    public void changeUserInfo(JSONObject params, UniJSCallback changeUserPasswordCallback) {
        if (changeUserPasswordCallback == null) {
            return;
        }
        if (params == null || params.isEmpty()) {
            changeUserPasswordCallback.invoke(new Result<>(false, "请传入参数"));
            return;
        }
        String token = params.getString("token");
        if (TextUtils.isEmpty(token)) {
            changeUserPasswordCallback.invoke(new Result<>(false, "token不能为空"));
            return;
        }

        String username = params.getString("username");
        if (TextUtils.isEmpty(username)) {
            changeUserPasswordCallback.invoke(new Result<>(false, "username不能为空"));
            return;
        }

        int accountType = params.getIntValue("accountType");
        String verifyCode = params.getString("code");

        GizUserInfo userInfo = null;

        // userInfo stays null when the key is absent, null or empty, and the SDK then receives
        // null.
        if (params.containsKey("userInfo")) {
            JSONObject _userInfo = params.getJSONObject("userInfo");
            if (_userInfo != null && !_userInfo.isEmpty()) {
                try {
                    // The object is serialized and parsed back as a GizUserInfo bean, so fastjson
                    // can only fill properties whose names match its keys. Any parse exception is
                    // reported with its message, and the SDK is not called.
                    userInfo = JSON.parseObject(_userInfo.toJSONString(), GizUserInfo.class);
                } catch (Exception e) {
                    changeUserPasswordCallback.invoke(new Result<>(false, "userInfo转换失败", e.getMessage()));
                    return;
                }
            }
        }
        MyGizWifiSDKListener.changeUserPasswordCallback = changeUserPasswordCallback;
        GizWifiSDK.sharedInstance().changeUserInfo(token, username, verifyCode, GizUserAccountType.valueOf(accountType), userInfo);
    }

    /**
     * Starts onboarding a device onto the given Wi-Fi. Only ssid is required, so password and
     * softAPSSIDPrefix may reach the SDK as null. Results come back through
     * MyGizWifiSDKListener.setDeviceOnboardingCallback.
     */
    @UniJSMethod
    public void configNetwork(JSONObject params, UniJSCallback setDeviceOnboardingCallback) {
        if (setDeviceOnboardingCallback == null) {
            return;
        }
        if (params == null || params.isEmpty()) {
            setDeviceOnboardingCallback.invoke(new Result<>(false, "请传入参数"));
            return;
        }

        String ssid = params.getString("ssid");
        if (TextUtils.isEmpty(ssid)) {
            setDeviceOnboardingCallback.invoke(new Result<>(false, "ssid不能为空"));
            return;
        }
        String password = params.getString("password");
        // mode is an index into getWifiConfigureMode. A missing key gives 0, which maps to
        // GizWifiSoftAP, and a value outside 0 to 5 gives null.
        int mode = params.getIntValue("mode");
        int _timeOut = params.getIntValue("timeout");
        // Raises short timeouts to 20. A missing timeout reads as 0 and becomes 20, 15 becomes 20,
        // and 60 stays 60.
        if (_timeOut < 20) {
            _timeOut = 20;
        }
        JSONArray _types = params.getJSONArray("types");
        List<GizWifiGAgentType> types = null;
        // types stays null when missing or empty. Otherwise each int is mapped: [4, 9] gives
        // GizGAgentESP and GizGAgentBL, and an int outside 0 to 15 adds a null entry.
        if (_types != null && _types.size() > 0) {
            types = new ArrayList<>();
            for (int i = 0; i < _types.size(); i++) {
                types.add(getWifiGAgentType(_types.getIntValue(i)));
            }
        }
        MyGizWifiSDKListener.setDeviceOnboardingCallback = setDeviceOnboardingCallback;
        // bind reads as false when absent.
        GizWifiSDK.sharedInstance().setDeviceOnboardingDeploy(ssid,
                password,
                getWifiConfigureMode(mode),
                params.getString("softAPSSIDPrefix"),
                _timeOut,
                types,
                params.getBooleanValue("bind"));
    }

    /**
     * Takes no parameters and no callback; it only asks the SDK to stop the onboarding that
     * configNetwork started.
     */
    @UniJSMethod
    public void stopConfigNetwork() {
        GizWifiSDK.sharedInstance().stopDeviceOnboarding();
    }

    /**
     * Maps the JavaScript index 0 to 5 onto, in order, SoftAP, AirLink, AirLinkMulti, BleLink,
     * BleLinkMulti and NFCLink; any other int returns null. The numbers form the contract with
     * callers, so reordering the cases changes what existing calls mean.
     */
    protected GizWifiConfigureMode getWifiConfigureMode(int i) {
        switch (i) {
            case 0:
                return GizWifiConfigureMode.GizWifiSoftAP;
            case 1:
                return GizWifiConfigureMode.GizWifiAirLink;
            case 2:
                return GizWifiConfigureMode.GizWifiAirLinkMulti;
            case 3:
                return GizWifiConfigureMode.GizWifiBleLink;
            case 4:
                return GizWifiConfigureMode.GizWifiBleLinkMulti;
            case 5:
                return GizWifiConfigureMode.GizWifiNFCLink;
        }
        return null;
    }

    /**
     * Maps 0 to 15 onto GizWifiGAgentType in case order: 0 is GizGAgentMXCHIP, 8 is
     * GizGAgentMXCHIP3 and 15 is GizGAgentESPBroadcast. Any other int returns null. Callers depend
     * on these numbers, so only appending keeps old values stable.
     */
    protected GizWifiGAgentType getWifiGAgentType(int i) {
        switch (i) {
            case 0:
                return GizWifiGAgentType.GizGAgentMXCHIP;
            case 1:
                return GizWifiGAgentType.GizGAgentHF;
            case 2:
                return GizWifiGAgentType.GizGAgentRTK;
            case 3:
                return GizWifiGAgentType.GizGAgentWM;
            case 4:
                return GizWifiGAgentType.GizGAgentESP;
            case 5:
                return GizWifiGAgentType.GizGAgentQCA;
            case 6:
                return GizWifiGAgentType.GizGAgentTI;
            case 7:
                return GizWifiGAgentType.GizGAgentFSK;
            case 8:
                return GizWifiGAgentType.GizGAgentMXCHIP3;
            case 9:
                return GizWifiGAgentType.GizGAgentBL;
            case 10:
                return GizWifiGAgentType.GizGAgentAtmelEE;
            case 11:
                return GizWifiGAgentType.GizGAgentOther;
            case 12:
                return GizWifiGAgentType.GizGAgentFlyLink;
            case 13:
                return GizWifiGAgentType.GizGAgentMxchipAWS;
            case 14:
                return GizWifiGAgentType.GizGAgentHFV8;
            case 15:
                return GizWifiGAgentType.GizGAgentESPBroadcast;
        }
        return null;
    }

    /**
     * Synchronous: it refreshes the devices cache from the SDK and returns that list in a Result.
     * It is the only writer of devices, so mac-based methods see Wi-Fi devices only as they stood
     * at the last call here.
     */
    @UniJSMethod(uiThread = false)
    public Result getDeviceList() {
        devices = GizWifiSDK.sharedInstance().getDeviceList();
        return new Result<>(true, "获取列表", devices);
    }

    /**
     * Asks the SDK for the user's bound devices; uid and token are required. The reply goes
     * through didDiscoveredCallback. This method leaves the devices cache as it is, so
     * getDeviceList is still needed before mac-based calls.
     */
    @UniJSMethod(uiThread = true)
    public void getBoundDevices(JSONObject params, UniJSCallback didDiscoveredCallback) {
        if (didDiscoveredCallback == null) {
            return;
        }
        if (params == null || params.isEmpty()) {
            didDiscoveredCallback.invoke(new Result<>(false, "请传入参数"));
            return;
        }

        String uid = params.getString("uid");
        if (TextUtils.isEmpty(uid)) {
            didDiscoveredCallback.invoke(new Result<>(false, "uid不能为空"));
            return;
        }
        String token = params.getString("token");
        if (TextUtils.isEmpty(token)) {
            didDiscoveredCallback.invoke(new Result<>(false, "token不能为空"));
            return;
        }
        MyGizWifiSDKListener.didDiscoveredCallback = didDiscoveredCallback;
        GizWifiSDK.sharedInstance().getBoundDevices(uid, token);
    }

    /**
     * Stores the callback before the permission check, so onPermissionsGranted can call this
     * method again with it. With permissions held, it fills bleDevices and answers at once, but it
     * does not invoke the callback when the list is null or empty. Without permissions, it returns
     * after checkPermission has started a request.
     */
    @UniJSMethod(uiThread = true)
    public void getBoundBleDevice(UniJSCallback didDiscoverBleDeviceCallback) {
        if (didDiscoverBleDeviceCallback == null) {
            return;
        }
        MyGizWifiSDKListener.didDiscoverBleDeviceCallback = didDiscoverBleDeviceCallback;
        if (checkPermission()) {
            // Kept in the static bleDevices field, so that the mac-based methods find these devices.
            bleDevices = GizWifiSDK.sharedInstance().getBoundBleDevice();
            if (bleDevices != null && !bleDevices.isEmpty()) {
                JSONObject json = new JSONObject();
                // The reply has the shape of a success report, a result code plus deviceList,
                // wrapped in a Result built with true.
                json.put("result", GizWifiErrorCode.GIZ_SDK_SUCCESS.getResult());
                json.put("deviceList", bleDevices);
                didDiscoverBleDeviceCallback.invoke(new Result<>(true, "didDiscoverBleDevice", json));
            }
        }
    }

    /**
     * Returns true only when the full permission set for this Android level is already granted.
     * Otherwise it starts an EasyPermissions request and returns false, and the answer arrives
     * later through onRequestPermissionsResult. The module context must be an Activity for the
     * casts here.
     */
    protected boolean checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (!EasyPermissions.hasPermissions(mWXSDKInstance.getContext(), bluetoothPermissions)) {
                EasyPermissions.requestPermissions((Activity) mWXSDKInstance.getContext(), "获取蓝牙设备列表，需要你先同意定位权限！", PERMISSION_REQUEST_CODE, bluetoothPermissions);
                return false;
            } else {
                return true;
            }
        } else {
            if (!EasyPermissions.hasPermissions(mWXSDKInstance.getContext(), locationPermissions)) {
                EasyPermissions.requestPermissions((Activity) mWXSDKInstance.getContext(), "获取蓝牙设备列表，需要你先同意定位权限！", PERMISSION_REQUEST_CODE, locationPermissions);
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Hands the platform result to EasyPermissions, which sorts the permissions into granted and
     * denied and calls onPermissionsGranted and onPermissionsDenied on this module.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Re-enters getBoundBleDevice with the callback it stored earlier; checkPermission now passes
     * once the whole set is granted. Other request codes are ignored.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            getBoundBleDevice(MyGizWifiSDKListener.didDiscoverBleDeviceCallback);
        }
    }

    /**
     * Answers the waiting BLE callback once with a failure and clears the field. A later grant for
     * the same code then reaches getBoundBleDevice with null and stops at its guard.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (MyGizWifiSDKListener.didDiscoverBleDeviceCallback != null) {
                MyGizWifiSDKListener.didDiscoverBleDeviceCallback.invoke(new Result<>(false, "要获取蓝牙设备列表，需要先同意定位权限！"));
            }
            MyGizWifiSDKListener.didDiscoverBleDeviceCallback = null;
        }
    }

    /**
     * Must run on a device before setCustomInfo, getHardwareInfo, writeCommand or getDeviceStatus.
     * It is the only method here that attaches a MyGizWifiDeviceListener, and those four refuse
     * devices without one.
     */
    @UniJSMethod(uiThread = true)
    public void setSubscribe(JSONObject params, UniJSCallback callback) {
        if (callback == null) {
            return;
        }
        if (params == null || params.isEmpty()) {
            callback.invoke(new Result<>(false, "请传入参数"));
            return;
        }
        String mac = params.getString("mac");
        if (TextUtils.isEmpty(mac)) {
            callback.invoke(new Result<>(false, "mac不能为空"));
            return;
        }
        GizWifiDevice device = getDeviceByMac(mac);
        if (device == null) {
            callback.invoke(new Result<>(false, "未找到相应设备"));
            return;
        }
        // The cast assumes any listener already on the device is a MyGizWifiDeviceListener. The
        // first subscription creates one bound to this callback, and later ones only rebind
        // callback, keeping the listener's other callback fields.
        MyGizWifiDeviceListener deviceListener = (MyGizWifiDeviceListener) device.getListener();
        if (deviceListener == null) {
            device.setListener(new MyGizWifiDeviceListener(callback));
        } else {
            deviceListener.callback = callback;
        }
        // Both flags read as false when absent, so leaving out subscribed sends false.
        device.setSubscribe(
                params.getBooleanValue("subscribed"),
                params.getBooleanValue("autoGetDeviceStatus"));
    }

    /**
     * All five strings are required, and beOwner defaults to false. The reply shares
     * bindRemoteDeviceCallback with bindDeviceByQRCode, so the later of the two receives it.
     */
    @UniJSMethod(uiThread = true)
    public void bindRemoteDevice(JSONObject params, UniJSCallback bindRemoteDeviceCallback) {
        if (bindRemoteDeviceCallback == null) {
            return;
        }
        if (params == null || params.isEmpty()) {
            bindRemoteDeviceCallback.invoke(new Result<>(false, "请传入参数"));
            return;
        }
        String uid = params.getString("uid");
        if (TextUtils.isEmpty(uid)) {
            bindRemoteDeviceCallback.invoke(new Result<>(false, "uid不能为空"));
            return;
        }
        String token = params.getString("token");
        if (TextUtils.isEmpty(token)) {
            bindRemoteDeviceCallback.invoke(new Result<>(false, "token不能为空"));
            return;
        }
        String mac = params.getString("mac");
        if (TextUtils.isEmpty(mac)) {
            bindRemoteDeviceCallback.invoke(new Result<>(false, "mac不能为空"));
            return;
        }
        String productKey = params.getString("productKey");
        if (TextUtils.isEmpty(productKey)) {
            bindRemoteDeviceCallback.invoke(new Result<>(false, "productKey不能为空"));
            return;
        }
        String productSecret = params.getString("productSecret");
        if (TextUtils.isEmpty(productSecret)) {
            bindRemoteDeviceCallback.invoke(new Result<>(false, "productSecret不能为空"));
            return;
        }
        MyGizWifiSDKListener.bindRemoteDeviceCallback = bindRemoteDeviceCallback;
        GizWifiSDK.sharedInstance().bindRemoteDevice(uid, token, mac, productKey, productSecret, params.getBooleanValue("beOwner"));

    }

    /**
     * The QR text is read from the key QRContent, spelled in exactly that case. beOwner defaults
     * to false.
     */
    @UniJSMethod(uiThread = true)
    public void bindDeviceByQRCode(JSONObject params, UniJSCallback bindRemoteDeviceCallback) {
        if (bindRemoteDeviceCallback == null) {
            return;
        }
        if (params == null || params.isEmpty()) {
            bindRemoteDeviceCallback.invoke(new Result<>(false, "请传入参数"));
            return;
        }
        String uid = params.getString("uid");
        if (TextUtils.isEmpty(uid)) {
            bindRemoteDeviceCallback.invoke(new Result<>(false, "uid不能为空"));
            return;
        }
        String token = params.getString("token");
        if (TextUtils.isEmpty(token)) {
            bindRemoteDeviceCallback.invoke(new Result<>(false, "token不能为空"));
            return;
        }
        String qrContent = params.getString("QRContent");
        if (TextUtils.isEmpty(qrContent)) {
            bindRemoteDeviceCallback.invoke(new Result<>(false, "QRContent不能为空"));
            return;
        }
        MyGizWifiSDKListener.bindRemoteDeviceCallback = bindRemoteDeviceCallback;
        GizWifiSDK.sharedInstance().bindDeviceByQRCode(uid, token, qrContent, params.getBooleanValue("beOwner"));
    }

    /**
     * mac, remark and alias must all be non-empty, and the device must be cached and subscribed.
     * The reply goes through the listener's didSetCustomInfoCallback.
     */
    @UniJSMethod(uiThread = true)
    public void setCustomInfo(JSONObject params, UniJSCallback didSetCustomInfoCallback) {
        if (didSetCustomInfoCallback == null) {
            return;
        }
        if (params == null || params.isEmpty()) {
            didSetCustomInfoCallback.invoke(new Result<>(false, "请传入参数"));
            return;
        }
        String mac = params.getString("mac");
        if (TextUtils.isEmpty(mac)) {
            didSetCustomInfoCallback.invoke(new Result<>(false, "mac不能为空"));
            return;
        }
        String remark = params.getString("remark");
        if (TextUtils.isEmpty(remark)) {
            didSetCustomInfoCallback.invoke(new Result<>(false, "remark不能为空"));
            return;
        }
        String alias = params.getString("alias");
        if (TextUtils.isEmpty(alias)) {
            didSetCustomInfoCallback.invoke(new Result<>(false, "alias不能为空"));
            return;
        }
        GizWifiDevice device = getDeviceByMac(mac);
        if (device == null) {
            didSetCustomInfoCallback.invoke(new Result<>(false, "未找到相应设备"));
            return;
        }
        // A missing listener means setSubscribe never ran for this device, so the call is refused
        // instead of being sent.
        MyGizWifiDeviceListener deviceListener = (MyGizWifiDeviceListener) device.getListener();
        if (deviceListener == null) {
            didSetCustomInfoCallback.invoke(new Result<>(false, "请先订阅设备"));
        } else {
            deviceListener.didSetCustomInfoCallback = didSetCustomInfoCallback;
            device.setCustomInfo(remark, alias);
        }
    }

    /**
     * Identifies the device by did, not mac, so it works without the device caches.
     */
    @UniJSMethod(uiThread = true)
    public void unbindDevice(JSONObject params, UniJSCallback unbindDeviceCallback) {
        if (unbindDeviceCallback == null) {
            return;
        }
        if (params == null || params.isEmpty()) {
            unbindDeviceCallback.invoke(new Result<>(false, "请传入参数"));
            return;
        }
        String uid = params.getString("uid");
        if (TextUtils.isEmpty(uid)) {
            unbindDeviceCallback.invoke(new Result<>(false, "uid不能为空"));
            return;
        }
        String token = params.getString("token");
        if (TextUtils.isEmpty(token)) {
            unbindDeviceCallback.invoke(new Result<>(false, "token不能为空"));
            return;
        }
        String did = params.getString("did");
        if (TextUtils.isEmpty(did)) {
            unbindDeviceCallback.invoke(new Result<>(false, "did不能为空"));
            return;
        }
        MyGizWifiSDKListener.unbindDeviceCallback = unbindDeviceCallback;
        GizWifiSDK.sharedInstance().unbindDevice(uid, token, did);
    }

    /**
     * Needs a cached, subscribed device. The reply goes through the listener's
     * didGetHardwareInfoCallback.
     */
    @UniJSMethod(uiThread = true)
    public void getHardwareInfo(JSONObject params, UniJSCallback didGetHardwareInfoCallback) {
        if (didGetHardwareInfoCallback == null) {
            return;
        }
        if (params == null || params.isEmpty()) {
            didGetHardwareInfoCallback.invoke(new Result<>(false, "请传入参数"));
            return;
        }

        String mac = params.getString("mac");
        if (TextUtils.isEmpty(mac)) {
            didGetHardwareInfoCallback.invoke(new Result<>(false, "mac不能为空"));
            return;
        }
        GizWifiDevice device = getDeviceByMac(mac);
        if (device == null) {
            didGetHardwareInfoCallback.invoke(new Result<>(false, "未找到相应设备"));
            return;
        }
        MyGizWifiDeviceListener listener = (MyGizWifiDeviceListener) device.getListener();
        if (listener == null) {
            didGetHardwareInfoCallback.invoke(new Result<>(false, "请先订阅设备"));
        } else {
            listener.didGetHardwareInfoCallback = didGetHardwareInfoCallback;
            device.getHardwareInfo();
        }
    }

    /**
     * Needs a cached, subscribed device and a non-empty command object. The reply here only
     * confirms that write was called.
     */
    @UniJSMethod(uiThread = true)
    public void writeCommand(JSONObject params, UniJSCallback callback) {
        if (callback == null) {
            return;
        }
        if (params == null || params.isEmpty()) {
            callback.invoke(new Result<>(false, "请传入参数"));
            return;
        }
        String mac = params.getString("mac");
        if (TextUtils.isEmpty(mac)) {
            callback.invoke(new Result<>(false, "mac不能为空"));
            return;
        }
        GizWifiDevice device = getDeviceByMac(mac);
        if (device == null) {
            callback.invoke(new Result<>(false, "未找到相应设备"));
            return;
        }
        // sn is 0 when absent.
        int sn = params.getIntValue("sn");
        ConcurrentHashMap<String, Object> cmd = new ConcurrentHashMap<>();
        JSONObject command = params.getJSONObject("command");
        if (command == null || command.isEmpty()) {
            callback.invoke(new Result<>(false, "无效命令"));
        } else {
            MyGizWifiDeviceListener listener = (MyGizWifiDeviceListener) device.getListener();
            if (listener == null) {
                callback.invoke(new Result<>(false, "请先订阅设备"));
            } else {
                // string values are hex-encoded raw data
                for (Map.Entry<String, Object> entry : command.entrySet()) {
                    // For example, {"onoff": true, "raw": "0a1b"} keeps onoff as a Boolean and
                    // replaces raw with ByteTool.Hex2Bytes("0a1b"). Every other type, numbers
                    // included, passes through unchanged. A JSON null value would be rejected by
                    // ConcurrentHashMap.
                    if (entry.getValue() instanceof String) {
                        cmd.put(entry.getKey(), ByteTool.Hex2Bytes((String) entry.getValue()));
                    } else {
                        cmd.put(entry.getKey(), entry.getValue());
                    }
                }
                // The success reply comes right after write and only says the write was issued.
                // This callback is not attached to the listener, so device reports keep going to
                // whatever the listener already holds.
                device.write(cmd, sn);
                callback.invoke(new Result<>(true, "调用方法成功", cmd));
            }
        }
    }

    /**
     * Needs a cached, subscribed device. The status reply goes through the listener's
     * didReceiveDataCallback, which this call replaces.
     */
    @UniJSMethod(uiThread = true)
    public void getDeviceStatus(JSONObject params, UniJSCallback didReceiveDataCallback) {
        if (didReceiveDataCallback == null) {
            return;
        }
        if (params == null || params.isEmpty()) {
            didReceiveDataCallback.invoke(new Result<>(false, "请传入参数"));
            return;
        }

        String mac = params.getString("mac");
        if (TextUtils.isEmpty(mac)) {
            didReceiveDataCallback.invoke(new Result<>(false, "mac不能为空"));
            return;
        }
        GizWifiDevice device = getDeviceByMac(mac);
        if (device == null) {
            didReceiveDataCallback.invoke(new Result<>(false, "未找到相应设备"));
            return;
        }
        MyGizWifiDeviceListener listener = (MyGizWifiDeviceListener) device.getListener();
        if (listener == null) {
            didReceiveDataCallback.invoke(new Result<>(false, "请先订阅设备"));
        } else {
            listener.didReceiveDataCallback = didReceiveDataCallback;
            device.getDeviceStatus();
        }
    }

    /**
     * Replaces the static scheduler-center listener with one bound to this callback, then replies
     * at once with the list that getSchedulerListCloud returns. invokeAndKeepAlive leaves the
     * callback usable, so the scheduler listener can invoke it again later.
     */
    @UniJSMethod(uiThread = true)
    public void getSchedulerListCloud(JSONObject params, UniJSCallback callback) {
        if (callback == null) {
            return;
        }
        if (params == null || params.isEmpty()) {
            callback.invoke(new Result<>(false, "请传入参数"));
            return;
        }

        String mac = params.getString("mac");
        if (TextUtils.isEmpty(mac)) {
            callback.invoke(new Result<>(false, "mac不能为空"));
            return;
        }
        GizWifiDevice device = getDeviceByMac(mac);
        if (device == null) {
            callback.invoke(new Result<>(false, "未找到相应设备"));
            return;
        }
        GizDeviceSchedulerCenter.setListener(new XmGizDeviceSchedulerCenterListener(callback));
        List<GizDeviceScheduler> list = GizDeviceSchedulerCenter.getSchedulerListCloud(device);
        JSONObject json = new JSONObject();
        json.put("result", GizWifiErrorCode.GIZ_SDK_SUCCESS.getResult());
        json.put("device", device);
        json.put("schedulerList", list);
        callback.invokeAndKeepAlive(new Result<>(true, "didGetHardwareInfo", json));
    }

    /**
     * Checks run in order: mac, device, date, time, remark, attrs. The scheduler is built next,
     * and uid and token are checked only afterwards, so a missing token discards the built
     * scheduler without any SDK call.
     */
    @UniJSMethod(uiThread = true)
    public void createScheduler(JSONObject params, UniJSCallback callback) {
        if (callback == null) {
            return;
        }
        if (params == null || params.isEmpty()) {
            callback.invoke(new Result<>(false, "请传入参数"));
            return;
        }
        String mac = params.getString("mac");
        if (TextUtils.isEmpty(mac)) {
            callback.invoke(new Result<>(false, "mac不能为空"));
            return;
        }
        GizWifiDevice device = getDeviceByMac(mac);
        if (device == null) {
            callback.invoke(new Result<>(false, "未找到相应设备"));
        } else {
            String date = params.getString("date");
            if (TextUtils.isEmpty(date)) {
                callback.invoke(new Result<>(false, "date不能为空"));
                return;
            }
            String time = params.getString("time");
            if (TextUtils.isEmpty(time)) {
                callback.invoke(new Result<>(false, "time不能为空"));
                return;
            }
            String remark = params.getString("remark");
            if (TextUtils.isEmpty(remark)) {
                callback.invoke(new Result<>(false, "remark不能为空"));
                return;
            }
            JSONObject attrs = params.getJSONObject("attrs");
            if (attrs == null || attrs.isEmpty()) {
                callback.invoke(new Result<>(false, "attrs不能为空"));
                return;
            }
            // Copies attrs into a ConcurrentHashMap for setAttrs. An attribute whose value is JSON
            // null makes put throw NullPointerException.
            ConcurrentHashMap<String, Object> _attrs = new ConcurrentHashMap<>();
            for (Map.Entry<String, Object> entry : attrs.entrySet()) {
                _attrs.put(entry.getKey(), entry.getValue());
            }
            GizDeviceScheduler scheduler = new GizDeviceScheduler();
            scheduler.setDate(date);
            scheduler.setTime(time);
            scheduler.setRemark(remark);
            scheduler.setAttrs(_attrs);
            JSONArray weekDays = params.getJSONArray("weekDays");
            // weekDays and monthDays are optional. weekDays [1, 3] gives two GizScheduleWeekday
            // values through valueOf(int), and monthDays [1, 15] is stored as the Integers 1 and
            // 15. An absent or empty array leaves that field unset.
            if (weekDays != null && !weekDays.isEmpty()) {
                List<GizScheduleWeekday> _weekDays = new ArrayList<>();
                for (int i = 0; i < weekDays.size(); i++) {
                    _weekDays.add(GizScheduleWeekday.valueOf(weekDays.getIntValue(i)));
                }
                scheduler.setWeekdays(_weekDays);
            }
            JSONArray monthDays = params.getJSONArray("monthDays");
            if (monthDays != null && !monthDays.isEmpty()) {
                List<Integer> _monthDays = new ArrayList<>();
                for (int i = 0; i < monthDays.size(); i++) {
                    _monthDays.add(monthDays.getIntValue(i));
                }
                scheduler.setMonthDays(_monthDays);
            }
            String uid = params.getString("uid");
            if (TextUtils.isEmpty(uid)) {
                callback.invoke(new Result<>(false, "uid不能为空"));
                return;
            }
            String token = params.getString("token");
            if (TextUtils.isEmpty(token)) {
                callback.invoke(new Result<>(false, "token不能为空"));
                return;
            }
            // Set just before the call, replacing the listener of any earlier scheduler operation,
            // so only the newest scheduler callback hears results.
            GizDeviceSchedulerCenter.setListener(new XmGizDeviceSchedulerCenterListener(callback));
            GizDeviceSchedulerCenter.createScheduler(uid, token, device, scheduler);
        }
    }

    /**
     * Looks up the device by mac, then sends uid, token and the device. Results reach the callback
     * through a freshly installed scheduler listener.
     */
    @UniJSMethod(uiThread = true)
    public void updateSchedulers(JSONObject params, UniJSCallback callback) {
        if (callback == null) {
            return;
        }

        if (params == null || params.isEmpty()) {
            callback.invoke(new Result<>(false, "请传入参数"));
            return;
        }
        String mac = params.getString("mac");
        if (TextUtils.isEmpty(mac)) {
            callback.invoke(new Result<>(false, "mac不能为空"));
            return;
        }
        GizWifiDevice device = getDeviceByMac(mac);
        if (device == null) {
            callback.invoke(new Result<>(false, "未找到相应设备"));
        } else {
            String uid = params.getString("uid");
            if (TextUtils.isEmpty(uid)) {
                callback.invoke(new Result<>(false, "uid不能为空"));
                return;
            }
            String token = params.getString("token");
            if (TextUtils.isEmpty(token)) {
                callback.invoke(new Result<>(false, "token不能为空"));
                return;
            }
            GizDeviceSchedulerCenter.setListener(new XmGizDeviceSchedulerCenterListener(callback));
            GizDeviceSchedulerCenter.updateSchedulers(uid, token, device);
        }
    }

    /**
     * schedulerID is checked after uid and token. The request goes out with the device found by
     * mac, through a new scheduler listener.
     */
    @UniJSMethod(uiThread = true)
    public void deleteScheduler(JSONObject params, UniJSCallback callback) {
        if (callback == null) {
            return;
        }

        if (params == null || params.isEmpty()) {
            callback.invoke(new Result<>(false, "请传入参数"));
            return;
        }
        String mac = params.getString("mac");
        if (TextUtils.isEmpty(mac)) {
            callback.invoke(new Result<>(false, "mac不能为空"));
            return;
        }
        GizWifiDevice device = getDeviceByMac(mac);
        if (device == null) {
            callback.invoke(new Result<>(false, "未找到相应设备"));
        } else {
            String uid = params.getString("uid");
            if (TextUtils.isEmpty(uid)) {
                callback.invoke(new Result<>(false, "uid不能为空"));
                return;
            }
            String token = params.getString("token");
            if (TextUtils.isEmpty(token)) {
                callback.invoke(new Result<>(false, "token不能为空"));
                return;
            }
            String schedulerID = params.getString("schedulerID");
            if (TextUtils.isEmpty(schedulerID)) {
                callback.invoke(new Result<>(false, "schedulerID不能为空"));
                return;
            }
            GizDeviceSchedulerCenter.setListener(new XmGizDeviceSchedulerCenterListener(callback));
            GizDeviceSchedulerCenter.deleteScheduler(uid, token, device, schedulerID);
        }
    }

    /**
     * One sharing listener for every module instance, as GizDeviceSharing holds only one, installed
     * on first use. Each operation type has its own callback field on it, and the latest caller of
     * a type owns that field.
     */
    protected static XmGizDeviceSharingListener sharingListener;

    /**
     * This method and unbindUser both write sharingListener.callback, so the later of the two
     * receives the reply. The other sharing operations use their own fields.
     */
    @UniJSMethod(uiThread = true)
    public void getBindingUsers(JSONObject params, UniJSCallback callback) {
        if (callback == null) {
            return;
        }
        if (params == null || params.isEmpty()) {
            callback.invoke(new Result<>(false, "请传入参数"));
            return;
        }
        String token = params.getString("token");
        if (TextUtils.isEmpty(token)) {
            callback.invoke(new Result<>(false, "token不能为空"));
            return;
        }
        String did = params.getString("did");
        if (TextUtils.isEmpty(did)) {
            callback.invoke(new Result<>(false, "did不能为空"));
            return;
        }
        // Created by whichever sharing method runs first and registered with GizDeviceSharing only
        // then. Later calls reuse it and only swap callbacks.
        if (sharingListener == null) {
            GizDeviceSharing.setListener(sharingListener = new XmGizDeviceSharingListener());
        }
        sharingListener.callback = callback;
        GizDeviceSharing.getBindingUsers(token, did);
    }

    /**
     * Needs token, did and guestUID. The reply goes through the shared sharingListener.callback
     * field.
     */
    @UniJSMethod(uiThread = true)
    public void unbindUser(JSONObject params, UniJSCallback callback) {
        if (callback == null) {
            return;
        }
        if (params == null || params.isEmpty()) {
            callback.invoke(new Result<>(false, "请传入参数"));
            return;
        }
        String token = params.getString("token");
        if (TextUtils.isEmpty(token)) {
            callback.invoke(new Result<>(false, "token不能为空"));
            return;
        }
        String did = params.getString("did");
        if (TextUtils.isEmpty(did)) {
            callback.invoke(new Result<>(false, "did不能为空"));
            return;
        }
        String guestUID = params.getString("guestUID");
        if (TextUtils.isEmpty(guestUID)) {
            callback.invoke(new Result<>(false, "guestUID不能为空"));
            return;
        }
        if (sharingListener == null) {
            GizDeviceSharing.setListener(sharingListener = new XmGizDeviceSharingListener());
        }
        sharingListener.callback = callback;
        GizDeviceSharing.unbindUser(token, did, guestUID);
    }

    /**
     * Needs token, did and guestUID. The reply uses the separate didSharingOwnerTransferCallback
     * field.
     */
    @UniJSMethod(uiThread = true)
    public void sharingOwnerTransfer(JSONObject params, UniJSCallback didSharingOwnerTransferCallback) {
        if (didSharingOwnerTransferCallback == null) {
            return;
        }
        if (params == null || params.isEmpty()) {
            didSharingOwnerTransferCallback.invoke(new Result<>(false, "请传入参数"));
            return;
        }
        String token = params.getString("token");
        if (TextUtils.isEmpty(token)) {
            didSharingOwnerTransferCallback.invoke(new Result<>(false, "token不能为空"));
            return;
        }
        String did = params.getString("did");
        if (TextUtils.isEmpty(did)) {
            didSharingOwnerTransferCallback.invoke(new Result<>(false, "did不能为空"));
            return;
        }
        String guestUID = params.getString("guestUID");
        if (TextUtils.isEmpty(guestUID)) {
            didSharingOwnerTransferCallback.invoke(new Result<>(false, "guestUID不能为空"));
            return;
        }
        if (sharingListener == null) {
            GizDeviceSharing.setListener(sharingListener = new XmGizDeviceSharingListener());
        }
        sharingListener.didSharingOwnerTransferCallback = didSharingOwnerTransferCallback;
        GizDeviceSharing.sharingOwnerTransfer(token, did, guestUID);
    }

    /**
     * Resolves mac to a cached device only to pass on its did. guestUser is not checked and may be
     * null.
     */
    @UniJSMethod(uiThread = true)
    public void sharingDevice(JSONObject params, UniJSCallback didSharingDeviceCallback) {
        if (didSharingDeviceCallback == null) {
            return;
        }
        if (params == null || params.isEmpty()) {
            didSharingDeviceCallback.invoke(new Result<>(false, "请传入参数"));
            return;
        }
        String mac = params.getString("mac");
        if (TextUtils.isEmpty(mac)) {
            didSharingDeviceCallback.invoke(new Result<>(false, "mac不能为空"));
            return;
        }
        GizWifiDevice device = getDeviceByMac(mac);
        if (device == null) {
            didSharingDeviceCallback.invoke(new Result<>(false, "未找到相应设备"));
            return;
        }
        String token = params.getString("token");
        if (TextUtils.isEmpty(token)) {
            didSharingDeviceCallback.invoke(new Result<>(false, "token不能为空"));
            return;
        }
        if (sharingListener == null) {
            GizDeviceSharing.setListener(sharingListener = new XmGizDeviceSharingListener());
        }
        sharingListener.didSharingDeviceCallback = didSharingDeviceCallback;

        // sharingWay goes through getGizDeviceSharingWay: 0, or a missing key, gives normal
        // sharing, and any other int gives QR-code sharing.
        int sharingWay = params.getIntValue("sharingWay");
        String guestUser = params.getString("guestUser");
        // Converted by enum name with GizUserAccountType.valueOf(String). A name that does not match
        // a constant exactly throws.
        String guestUserType = params.getString("guestUserType");
        if (TextUtils.isEmpty(guestUserType)) {
            didSharingDeviceCallback.invoke(new Result<>(false, "guestUserType不能为空"));
            return;
        }
        GizDeviceSharing.sharingDevice(token, device.getDid(), getGizDeviceSharingWay(sharingWay), guestUser, GizUserAccountType.valueOf(guestUserType));
    }

    /**
     * Only token is checked. sharingId reads as 0 when absent and is sent as it is.
     */
    @UniJSMethod(uiThread = true)
    public void revokeDeviceSharing(JSONObject params, UniJSCallback didRevokeDeviceSharingCallback) {
        if (didRevokeDeviceSharingCallback == null) {
            return;
        }
        if (params == null || params.isEmpty()) {
            didRevokeDeviceSharingCallback.invoke(new Result<>(false, "请传入参数"));
            return;
        }

        int sharingID = params.getIntValue("sharingId");
        String token = params.getString("token");
        if (TextUtils.isEmpty(token)) {
            didRevokeDeviceSharingCallback.invoke(new Result<>(false, "token不能为空"));
            return;
        }
        if (sharingListener == null) {
            GizDeviceSharing.setListener(sharingListener = new XmGizDeviceSharingListener());
        }
        sharingListener.didRevokeDeviceSharingCallback = didRevokeDeviceSharingCallback;
        GizDeviceSharing.revokeDeviceSharing(token, sharingID);
    }

    /**
     * Two-way mapping: 0 goes to GizDeviceSharingByNormal, and every other int, negatives
     * included, goes to GizDeviceSharingByQRCode.
     */
    protected GizDeviceSharingWay getGizDeviceSharingWay(int i) {
        return i == 0 ? GizDeviceSharingWay.GizDeviceSharingByNormal : GizDeviceSharingWay.GizDeviceSharingByQRCode;
    }

    /**
     * sharingType is converted by name with GizDeviceSharingType.valueOf(String), so it must match
     * a constant exactly or IllegalArgumentException is thrown. did is optional and may be null.
     */
    @UniJSMethod(uiThread = true)
    public void getDeviceSharingInfos(JSONObject params, UniJSCallback didGetDeviceSharingInfosCallback) {
        if (didGetDeviceSharingInfosCallback == null) {
            return;
        }
        if (params == null || params.isEmpty()) {
            didGetDeviceSharingInfosCallback.invoke(new Result<>(false, "请传入参数"));
            return;
        }
        String token = params.getString("token");
        if (TextUtils.isEmpty(token)) {
            didGetDeviceSharingInfosCallback.invoke(new Result<>(false, "token不能为空"));
            return;
        }
        String sharingType = params.getString("sharingType");
        if (TextUtils.isEmpty(sharingType)) {
            didGetDeviceSharingInfosCallback.invoke(new Result<>(false, "sharingType不能为空"));
            return;
        }
        String did = params.getString("did");
        if (sharingListener == null) {
            GizDeviceSharing.setListener(sharingListener = new XmGizDeviceSharingListener());
        }
        sharingListener.didGetDeviceSharingInfosCallback = didGetDeviceSharingInfosCallback;
        GizDeviceSharing.getDeviceSharingInfos(token, GizDeviceSharingType.valueOf(sharingType), did);
    }

    @UniJSMethod(uiThread = true)
    public void acceptDeviceSharing(JSONObject params, UniJSCallback didAcceptDeviceSharingCallback) {
        if (didAcceptDeviceSharingCallback == null) {
            return;
        }
        if (params == null || params.isEmpty()) {
            didAcceptDeviceSharingCallback.invoke(new Result<>(false, "请传入参数"));
            return;
        }

        String token = params.getString("token");
        if (TextUtils.isEmpty(token)) {
            didAcceptDeviceSharingCallback.invoke(new Result<>(false, "token不能为空"));
            return;
        }
        // getIntValue gives 0 for a missing key, so 0 is treated as no id.
        int sharingId = params.getIntValue("sharingId");
        if (sharingId == 0) {
            didAcceptDeviceSharingCallback.invoke(new Result<>(false, "sharingId不能为空"));
            return;
        }
        if (sharingListener == null) {
            GizDeviceSharing.setListener(sharingListener = new XmGizDeviceSharingListener());
        }
        sharingListener.didAcceptDeviceSharingCallback = didAcceptDeviceSharingCallback;
        // accept defaults to false when absent.
        GizDeviceSharing.acceptDeviceSharing(token, sharingId, params.getBooleanValue("accept"));
    }

    /**
     * Searches the Wi-Fi cache before the BLE cache and returns the first exact, case-sensitive
     * MAC match, so a MAC present in both gives the Wi-Fi entry. A GizWifiBleDevice is returned
     * through the GizWifiDevice type it extends. Null comes back for an empty mac, empty caches or
     * no match, and callers report that as device not found.
     */
    protected GizWifiDevice getDeviceByMac(String mac) {
        if (TextUtils.isEmpty(mac)) {
            return null;
        }
        if (devices != null && !devices.isEmpty()) {
            for (GizWifiDevice device : devices) {
                if (device.getMacAddress().equals(mac)) {
                    return device;
                }
            }
        }
        if (bleDevices != null && !bleDevices.isEmpty()) {
            for (GizWifiBleDevice device : bleDevices) {
                if (device.getMacAddress().equals(mac)) {
                    return device;
                }
            }
        }
        return null;
    }
}

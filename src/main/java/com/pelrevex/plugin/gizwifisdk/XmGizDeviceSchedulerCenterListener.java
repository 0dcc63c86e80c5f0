/*
 * Sends the Gizwits SDK's scheduler-list update for a device to a uni-app JavaScript callback. The
 * Result wraps a JSON object holding the result value, the device and the scheduler list. The
 * callback comes from the constructor and is answered at most once.
 */
package com.pelrevex.plugin.gizwifisdk;

import com.alibaba.fastjson.JSONObject;
import com.gizwits.gizwifisdk.api.GizDeviceSchedulerSuper;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizDeviceSchedulerCenterListener;
import com.pelrevex.plugin.gizwifisdk.model.Result;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import java.util.List;

public class XmGizDeviceSchedulerCenterListener extends GizDeviceSchedulerCenterListener {

	protected UniJSCallback callback;
	public XmGizDeviceSchedulerCenterListener(UniJSCallback callback) {
		this.callback = callback;
	}
	@Override
	public void didUpdateSchedulers(GizWifiDevice device,
									GizWifiErrorCode result, List<GizDeviceSchedulerSuper> schedulerList) {
		if (callback != null) {
			JSONObject responseData = new JSONObject();
			responseData.put("result", result.getResult());
			responseData.put("device", device);
			responseData.put("schedulerList", schedulerList);
			callback.invoke(new Result<>(true, "didGetHardwareInfo", responseData));
			// Clearing the field turns later updates into no-ops, because invoke, unlike
			// invokeAndKeepAlive, does not keep the JS callback for reuse.
			callback = null;
		}
	}

}

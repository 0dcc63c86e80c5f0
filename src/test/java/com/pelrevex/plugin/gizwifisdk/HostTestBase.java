package com.pelrevex.plugin.gizwifisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Each test gets a started plugin, joined as the host joins it. The SDK's devices outlive a test,
 * so each test names its own.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTestBase {

    protected PluginHost host;

    @Before
    public void startPlugin() throws Exception {
        host = new PluginHost();
        // initSDK's answer stays in host.answers but is never returned to a test, because answer()
        // sees only what its own line brought.
        host.run("initSDK {appInfo:{appId:'app',appSecret:'secret'}}");
    }

    /**
     * Runs the line and returns its one answer, after checking that the answer holds each fragment
     * and, for a JS call, that it reached that call's own callback.
     */
    protected String answer(String line, String... fragments) throws Exception {
        List<String> answers = host.run(line);
        assertEquals(line + " -> " + answers, 1, answers.size());
        String answer = answers.get(0);
        String first = line.split(" ")[0];
        // "wait" and "permission" lines deliver answers to an earlier call, so any method name may
        // lead. A JS call must be answered under its own name, which catches a callback stored in
        // another call's slot.
        assertTrue(answer, first.equals("wait") || first.equals("permission") || answer.startsWith(first + " "));
        for (String fragment : fragments) {
            assertTrue(answer + " lacks " + fragment, answer.contains(fragment));
        }
        return answer;
    }

    /** The data of an answer's Result. */
    protected static JSONObject data(String answer) {
        // An answer is "method JSON". Method names hold no space, so the JSON starts after the
        // first one.
        return JSON.parseObject(answer.substring(answer.indexOf(' ') + 1)).getJSONObject("data");
    }

    /** Binds a device and refreshes the mac cache, as an app does before it drives the device. */
    protected void bindAndList(String mac) throws Exception {
        host.run("bindRemoteDevice {uid:'u',token:'t',mac:'" + mac + "',productKey:'pk',productSecret:'ps'}");
        // Both answers are discarded. Only the side effects matter here.
        host.run("getDeviceList");
    }
}

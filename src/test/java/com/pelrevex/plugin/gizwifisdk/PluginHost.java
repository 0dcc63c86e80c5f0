package com.pelrevex.plugin.gizwifisdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;
import io.dcloud.feature.uniapp.common.UniSDKInstance;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/**
 * Does the uni-app host's part, under Robolectric: it creates the module that package.json
 * registers, gives it an Activity's context, and runs the lines of a calls file. A line is a JS
 * call (a method name, then its JSON argument), "wait N" (N seconds pass on the main looper), or
 * "permission granted" / "permission denied" (the system's answer to the pending request).
 */
public class PluginHost {

    public final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    public final UniModule module;
    /** Every answer so far, as "method JSON", in the order they came. */
    public final List<String> answers = new ArrayList<>();

    public PluginHost() throws Exception {
        // The module class is read from package.json, found from the working directory, so the
        // tests run the class that the host registers.
        JSONObject registration = JSON.parseObject(new String(Files.readAllBytes(Paths.get("package.json")), StandardCharsets.UTF_8));
        String moduleClass = registration.getJSONObject("_dp_nativeplugin").getJSONObject("android")
                .getJSONArray("plugins").getJSONObject(0).getString("class");
        module = (UniModule) Class.forName(moduleClass).getDeclaredConstructor().newInstance();
        // Both instance fields are set, so the module works whichever one it uses.
        module.mUniSDKInstance = new UniSDKInstance(activity);
        module.mWXSDKInstance = new UniSDKInstance(activity);
    }

    /** Runs one line, lets the main looper run, and returns the answers that came meanwhile. */
    public List<String> run(String line) throws Exception {
        int before = answers.size();
        // Split at most once, so a JSON argument that holds spaces stays whole. A line with no
        // argument gets "".
        String[] words = line.trim().split("\\s+", 2);
        String rest = words.length > 1 ? words[1] : "";
        if (words[0].equals("wait")) {
            // idleFor moves the clock on, which runs delayed posts such as a configNetwork
            // timeout.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(rest)));
        } else if (words[0].equals("permission")) {
            answerPermission(rest.equals("granted"));
        } else {
            call(words[0], rest);
        }
        // Runs what the line posted to the main looper, so answers posted there are counted for
        // this line.
        shadowOf(Looper.getMainLooper()).idle();
        // A copy, because answers keeps growing.
        return new ArrayList<>(answers.subList(before, answers.size()));
    }

    private void call(String name, String json) throws Exception {
        // The first @UniJSMethod of that name is taken, so overloads are not told apart.
        for (Method method : module.getClass().getMethods()) {
            if (method.getName().equals(name) && method.isAnnotationPresent(UniJSMethod.class)) {
                Class<?>[] types = method.getParameterTypes();
                Object[] args = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    // Each non-callback parameter gets its own parse of the same JSON. fastjson
                    // parses "" to null, which the module answers as a missing argument.
                    args[i] = types[i] == UniJSCallback.class ? callback(name) : JSON.parseObject(json);
                }
                // An exception from the method arrives wrapped in InvocationTargetException.
                Object value = method.invoke(module, args);
                if (method.getReturnType() != void.class) {
                    // A method that returns a value is answered from that value, under its own
                    // name.
                    answers.add(name + " " + JSON.toJSONString(value));
                }
                return;
            }
        }
        // An unknown name throws rather than being ignored, so a mistyped calls line fails loudly.
        throw new IllegalArgumentException("no JS method " + name);
    }

    /** Like the host's, it drops what comes after invoke; invokeAndKeepAlive leaves it open. */
    private UniJSCallback callback(String name) {
        return new UniJSCallback() {
            // Each call gets its own flag, so releasing one callback leaves the others open.
            private boolean released;

            @Override
            public void invoke(Object data) {
                invokeAndKeepAlive(data);
                // Set after recording, so invoke's own data is still recorded and only later data
                // is dropped.
                released = true;
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                if (!released) {
                    answers.add(name + " " + JSON.toJSONString(data));
                }
            }
        };
    }

    /** Passes the system's answer to the last permission request on, granting it first when asked. */
    private void answerPermission(boolean granted) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            throw new IllegalStateException("no permission request is pending");
        }
        if (granted) {
            // Granted before the module hears of it, so a permission check inside its handler sees
            // the grant.
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        }
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // Passes the request's own code and permissions, with one result for each permission.
        module.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }
}

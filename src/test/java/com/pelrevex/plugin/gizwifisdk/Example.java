package com.pelrevex.plugin.gizwifisdk;

import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the calls file named by -Dcalls (example/calls.txt by default) through
 * PluginHost, and prints each line with the answers that it got. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        PluginHost host = new PluginHost();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "example/calls.txt")))) {
            // Blank lines and lines starting with # are skipped and never reach the host.
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            try {
                for (String answer : host.run(line)) {
                    System.out.println("  " + answer);
                }
            } catch (Exception e) {
                // Reflection wraps the module's exception in InvocationTargetException. Printing
                // its cause shows the module's own error, and the loop goes on with the next line.
                System.out.println("  error: " + (e instanceof InvocationTargetException ? e.getCause() : e));
            }
        }
    }
}

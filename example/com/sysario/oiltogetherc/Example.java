package com.sysario.oiltogetherc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Starts the app and runs the calls file named by -Dcalls, one "Module.method [JSON arguments]"
 * a line, printing what each call gave.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() throws Exception {
        Host host = new Host();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            if (!line.isBlank() && !line.startsWith("#")) {
                System.out.println("> " + line + "\n" + host.call(line).replaceAll("(?m)^", "  "));
            }
        }
    }
}

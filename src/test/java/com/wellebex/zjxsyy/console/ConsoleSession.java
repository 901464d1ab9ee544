/*
 * Boots the app once, prints the first screen, then reads UTF-8 command lines from standard input
 * until it reaches the end or "quit". Each line goes to Device.run and its answer is printed.
 */
package com.wellebex.zjxsyy.console;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/** The console's session: boots the app in Robolectric and runs the typed commands (started by {@link Console}). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConsoleSession {
    @Test
    public void run() throws Exception {
        Device device = Device.boot();
        System.out.print(device.screen());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        // Blank lines are skipped without being echoed.
        while ((line = in.readLine()) != null && !line.trim().equals("quit")) {
            if (line.trim().isEmpty()) continue;
            System.out.println("> " + line);
            try {
                // A failing command prints its exception and the loop goes on, so one bad line
                // does not end the session.
                System.out.print(device.run(line));
            } catch (Exception e) {
                System.out.println("! " + e);
            }
        }
    }
}

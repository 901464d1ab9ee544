package com.wellebex.zjxsyy.console;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start: runs the app in Robolectric, its host here, against the stand-in servers on 127.0.0.1, and plays the
 * device on typed commands (see README). Example: printf 'tap welcome_start_button\nscreen\n' | ./console
 */
public class Console {
    public static void main(String[] args) {
        // The session runs as a JUnit test, so Robolectric's runner builds its sandbox.
        Result r = new JUnitCore().run(ConsoleSession.class);
        for (Failure f : r.getFailures()) System.out.println("! " + f.getTrace());
        // Exit status 1 on any failure, so a script sees it.
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}

package com.dalvetia.calendar;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** The README's start: runs {@link StartScreen} under Robolectric outside surefire. */
public final class Start {
    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(StartScreen.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}

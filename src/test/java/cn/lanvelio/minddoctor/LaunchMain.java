package cn.lanvelio.minddoctor;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** main(): runs LaunchRun (a Robolectric-annotated class) through JUnitCore. */
public final class LaunchMain {
    public static void main(String[] args) {
        Result r = new JUnitCore().run(LaunchRun.class);
        for (Failure f : r.getFailures()) System.err.println(f.getTrace());
        System.out.println(r.wasSuccessful() ? "launch: OK" : "launch: FAILED");
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}

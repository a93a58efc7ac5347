/*
 * Starts the local backend, optionally makes it announce a release, runs LaunchRun through
 * JUnitCore and prints every failure's trace. It then stops the server and exits with 0 on success
 * or 1 otherwise, so a calling script can read the result.
 */
package cn.lanvelio.minddoctor;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import backend.BackendServer;

/** main(): starts the backend replacement, then runs LaunchRun (the app under Robolectric) through JUnitCore. */
public final class LaunchMain {
    public static void main(String[] args) throws Exception {
        BackendServer server = BackendServer.start();
        // -Dbackend.release=VERSION: the backend announces that release (upgrade.releases in its data)
        if (System.getProperty("backend.release") != null) server.release(System.getProperty("backend.release"));
        // The base URL is printed only after the server has started.
        System.out.println("backend: " + System.getProperty("minddoctor.baseUrl"));
        Result r = new JUnitCore().run(LaunchRun.class);
        for (Failure f : r.getFailures()) System.err.println(f.getTrace());
        server.stop();
        System.out.println(r.wasSuccessful() ? "launch: OK" : "launch: FAILED");
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}

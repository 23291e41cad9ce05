/*
 * Runs the LaunchApp tests through JUnitCore instead of a build plugin's runner. It prints each
 * failure's stack trace to stderr and a one-line verdict with the run time, and exits 0 only when
 * every test passed.
 */
package app.launch;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** main() for `mvn test-compile exec:exec@start`: runs LaunchApp with JUnit outside surefire. */
public final class StartApp {
    public static void main(String[] args) {
        Result r = new JUnitCore().run(LaunchApp.class);
        for (Failure f : r.getFailures()) System.err.println(f.getTrace());
        System.out.println("[start] " + (r.wasSuccessful() ? "ok" : "FAILED") + " in " + r.getRunTime() + " ms");
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}

package util;

/** The app's runner for work off the main thread. */
public class BackgroundRunner {
}

package util;

/** The app's runner for work off the main thread; the screens of later issues give it its tasks. */
public class BackgroundRunner {
}

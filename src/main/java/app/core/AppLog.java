package app.core;

/** The same log as AppLogger, under the name the screens use. */
public class AppLog extends AppLogger {
}

package app.runtime;

/** Only its name is used: the frame up to which a thrown cast error's stack trace is cut. */
public final class HookCallback {
}

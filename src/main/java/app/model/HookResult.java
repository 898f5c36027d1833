package app.model;

/** The one "no value" result of hooks and callbacks. */
public final class HookResult {

    public static final HookResult NONE = new HookResult();

    private HookResult() {
    }
}

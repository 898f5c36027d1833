package app.dexkit.spec;

// A field matcher: the class declaring it (`spec`) and its type (`match`).
public final class HookTarget {
    public HookSpec spec;
    public HookSpec match;
}

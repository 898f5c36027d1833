package app.dexkit.spec;

import java.util.List;

import app.dexkit.MatchType;
import app.dexkit.model.MethodEntry;

// A class matcher: its name (`entry`), its superclass (`child`), the strings it uses and a field it declares (`target`).
public final class HookSpec {
    public MethodEntry entry;
    public HookSpec child;
    public List<String> usingStrings;
    public HookTarget target;

    public void configure(String name, int matchType, boolean ignoreCase) {
        entry = new MethodEntry(name, matchType, ignoreCase);
    }

    public void setTarget(HookTarget target) {
        this.target = target;
    }

    // configure() with default arguments: where the mask has 2 set, matchType was left out and is EQUALS.
    public static void init(HookSpec spec, String name, int matchType, int mask) {
        spec.configure(name, (mask & 2) != 0 ? MatchType.EQUALS : matchType, false);
    }
}

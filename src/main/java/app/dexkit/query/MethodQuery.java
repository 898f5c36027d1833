package app.dexkit.query;

import java.util.List;

import app.dexkit.spec.HookSpec;

// Finds classes: a name starting with one of `names`, matching `spec`; `exactMatch` stops at the first hit.
public final class MethodQuery {
    public List<String> names;
    public boolean exactMatch;
    public HookSpec spec;
}

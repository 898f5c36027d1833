package app.dexkit.query;

import app.dexkit.spec.HookTarget;

// Finds fields matching `target`.
public final class QueryRequest {
    public HookTarget target;
}

package app.dexkit.query;

import java.util.List;

import app.dexkit.spec.TypeMatcher;
import app.invoke.DexTarget;

// Finds methods matching `matcher`; when `descriptor` is set, only in those classes.
public final class MemberQuery {
    public TypeMatcher matcher;
    public List<? extends DexTarget> descriptor;
}

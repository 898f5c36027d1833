package app.dexkit.spec;

// A parameter matcher: the parameter's type name.
public final class ParamMatcher {
    public String typeName;

    public static void setTypeName(ParamMatcher matcher, String typeName) {
        matcher.typeName = typeName;
    }
}

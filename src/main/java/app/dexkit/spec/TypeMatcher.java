package app.dexkit.spec;

import java.util.ArrayList;
import java.util.List;

import app.dexkit.model.MethodEntry;

// A method matcher (name, declaring class, the class's matcher and superclass, strings used, return and parameter
// types, methods it calls); as the superclass of another matcher it stands for a class named `typeName`.
public final class TypeMatcher {
    public String name;
    public String declaringClass;
    public String typeName;
    public HookSpec spec;
    public TypeMatcher superclass;
    public List<MethodEntry> entries;
    public List<ParamMatcher> parameters;
    public Class<?> returnType;
    public List<TypeMatcher> invokes;

    public static void setName(TypeMatcher matcher, String name) {
        matcher.name = name;
    }

    public static void setMethodName(TypeMatcher matcher, String name, int matchType, int mask) {
        setName(matcher, name);
    }

    public static void setDeclaringClass(TypeMatcher matcher, String className) {
        matcher.declaringClass = className;
    }

    public static void addTypeName(TypeMatcher matcher, String typeName) {
        matcher.typeName = typeName;
    }

    public void setSuperclass(TypeMatcher superclass) {
        this.superclass = superclass;
    }

    public void setReturnType(Class<?> returnType) {
        this.returnType = returnType;
    }

    // From here on the method has exactly the parameters added.
    public void clearParameters() {
        parameters = new ArrayList<>();
    }

    public void setMemberInfo(String firstType, String secondType, String thirdType) {
        clearParameters();
        for (String typeName : new String[]{firstType, secondType, thirdType}) {
            ParamMatcher parameter = new ParamMatcher();
            ParamMatcher.setTypeName(parameter, typeName);
            parameters.add(parameter);
        }
    }

    public void add(TypeMatcher invoked) {
        if (invokes == null) invokes = new ArrayList<>();
        invokes.add(invoked);
    }
}

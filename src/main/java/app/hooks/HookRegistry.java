package app.hooks;

import java.util.ArrayList;
import java.util.List;

import de.robv.android.xposed.XC_MethodHook;

import app.common.Pair;
import app.functions.Transform;

// The response filters, in the order they were registered, and the hook that applies them to a response body.
public final class HookRegistry {
    public static final List<Transform<String, String, Pair<? extends Boolean, ? extends String>>> FILTERS = new ArrayList<>();

    // Each filter gets the body the previous ones left; where its Pair.first is TRUE, its second becomes the body.
    public static String apply(String url, String body) {
        for (Transform<String, String, Pair<? extends Boolean, ? extends String>> filter : FILTERS) {
            Pair<? extends Boolean, ? extends String> result = filter.apply(url, body);
            if (Boolean.TRUE.equals(result.first)) body = result.second;
        }
        return body;
    }

    public static final class Registrar {
        public static void addFilter(Transform<String, String, Pair<? extends Boolean, ? extends String>> filter) {
            FILTERS.add(filter);
        }
    }

    // After the app's method that answers a url (its first argument) with a body.
    public static final class BodyHook extends XC_MethodHook {
        @Override
        protected void afterHookedMethod(MethodHookParam param) {
            if (param.getThrowable() == null)
                param.setResult(apply(String.valueOf(param.args[0]), (String) param.getResult()));
        }
    }
}

package app.gif.hook;

import java.util.ArrayList;
import java.util.List;

import de.robv.android.xposed.XC_MethodHook;

// After the hooked method: a list result is replaced by a copy without its null items.
public final class FilteredListHook extends XC_MethodHook {
    public static final FilteredListHook INSTANCE = new FilteredListHook();

    @Override
    protected final void afterHookedMethod(XC_MethodHook.MethodHookParam param) {
        Object result = param.getResult();
        if (result instanceof List) {
            List<Object> filtered = new ArrayList<>();
            for (Object item : (List<?>) result) {
                if (item != null) {
                    filtered.add(item);
                }
            }
            param.setResult(filtered);
        }
    }
}

/*
 * Applies each response filter to small JSON bodies, written with single quotes that check() swaps
 * for double quotes. check() then compares both parts of the returned pair: whether the filter
 * handled the body, and the new body, which is empty when it did not. Filters that depend on state
 * are exercised before and after that state changes.
 */
package app.hooks2;

import static org.junit.Assert.assertEquals;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.common.Pair;
import app.functions.Transform;

/** Each response filter on a body it rewrites and on one it leaves alone (the JSON keys are hidden strings, ""). */
@RunWith(RobolectricTestRunner.class)
public class ResponseFiltersTest {
    @After
    public void reset() {
        // The flag is static and is set in flaggedArrayFilter, so it is reset after every test.
        PackageLoadHooks.initialized = false;
    }

    private static void check(Transform<String, String, Pair<? extends Boolean, ? extends String>> filter, String body, boolean handled, String out) {
        // The url argument is always empty here; only the body varies.
        Pair<? extends Boolean, ? extends String> p = filter.apply("", body.replace('\'', '"'));
        assertEquals(handled, p.first);
        assertEquals(out.replace('\'', '"'), p.second);
    }

    @Test
    public void deepKeyStripper() {
        check(DeepKeyStripper.INSTANCE, "{'':{'':{'':{'':{'':1,'k':2}}}}}", true, "{'':{'':{'':{'':{'k':2}}}}}");
        check(DeepKeyStripper.INSTANCE, "{}", false, "");
    }

    @Test
    public void nestedKeyStripper() {
        check(NestedKeyStripper.INSTANCE, "{'':{'':[{'':{'':{'':1,'k':2}}}]}}", true, "{'':{'':[{'':{'':{'k':2}}}]}}");
        check(NestedKeyStripper.INSTANCE, "{'':{}}", false, "");
    }

    @Test
    public void prefixArrayFilter() {
        check(PrefixArrayFilter.INSTANCE, "{'':{'':[{'':'a'},{'':'b'}]}}", true, "{'':{'':[]}}");
        check(PrefixArrayFilter.INSTANCE, "{'':1}", false, "");
    }

    @Test
    public void jsonKeyRemover() {
        check(JsonKeyRemover.INSTANCE, "{'':{'':1,'k':2}}", true, "{'':{'k':2}}");
        check(JsonKeyRemover.INSTANCE, "{'k':2}", true, "{'k':2}");
    }

    @Test
    public void flaggedArrayFilter() {
        String types = "{'':{'':[{'':2},{'':3},{'':32}]}}";
        // With true, of the entries 2, 3 and 32 only 3 stays; with false, the array is left as it
        // was.
        check(new FlaggedArrayFilter(true), types, true, "{'':{'':[{'':3}]}}");
        check(new FlaggedArrayFilter(false), types, true, types);
        String nested = "{'':{'':[{'':{'':[{'':{'':1,'k':2}}]}}]}}";
        // Before initialization the nested body comes back unchanged, though still marked as
        // handled.
        check(new FlaggedArrayFilter(false), nested, true, nested);
        PackageLoadHooks.initialized = true;
        // Once initialized is set, the same filter strips the innermost key and keeps "k".
        check(new FlaggedArrayFilter(false), nested, true, "{'':{'':[{'':{'':[{'':{'k':2}}]}}]}}");
        // An empty object is not handled, so the output is empty.
        check(new FlaggedArrayFilter(true), "{}", false, "");
    }

    @Test
    public void jsonKeyFilterDropsItemsOfTheKeptKeys() {
        JsonKeyFilter feature = new JsonKeyFilter();
        // The inner Filter is bound to this feature instance and reads its keys set.
        JsonKeyFilter.Filter filter = feature.new Filter();
        String body = "{'':{'':[{'':'x'},{'':'y'}]}}";
        // With no keys, the body is not handled.
        check(filter, body, false, "");
        feature.keys.add("x");
        // Adding "x" drops the item holding x and keeps y.
        check(filter, body, true, "{'':{'':[{'':'y'}]}}");
        feature.keys.add("");
        check(filter, body, true, "{'':{}}");
    }
}

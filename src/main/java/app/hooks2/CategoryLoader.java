package app.hooks2;

import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.luckypray.dexkit.DexKitBridge;

import app.activity.AbstractStringCallback;
import app.util.Preconditions;
import app.device.StringDecoder;
import app.hook.util.HookHelper;
import app.hook.util.XposedConstructorHooks;
import app.hook2.HookEnvironment;
import app.hook2.IntentHelper;
import app.hook3.DexKitHookModule;
import app.hooks.HookRegistry;
import app.hooks3.HookInstaller;
import app.hooks3.ItemType;
import app.invoke.CallTarget;
import app.prefs.PrefsAccessKt;
import app.dexkit.query.MethodQuery;
import app.range.NumberRange;
import app.dexkit.spec.HookSpec;
import app.util.ArrayUtils;
import app.util.CollectionUtils;

public final class CategoryLoader extends AbstractStringCallback {
    @Override
    public void accept(String packageName) {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        if (PrefsAccessKt.getBoolean(ItemType.CATEGORY_FLAG)) {
            DexKitBridge _bridge = DexKitHookModule.bridge;
            Preconditions.checkNotNull(_bridge);
            MethodQuery _q = new MethodQuery();
            _q.names = ArrayUtils.asList(new String[]{StringDecoder.decode(new byte[]{}, new byte[]{})});
            _q.exactMatch = true;

            HookSpec _spec = new HookSpec();
            HookInstaller.addHookEntry(_spec, StringDecoder.decode(new byte[]{}, new byte[]{}));
            _q.spec = _spec;

            CallTarget _c = _bridge.findClass(_q).getFirst();
            String _user = _c != null ? _c.getClassName() : null;
            if (_user != null) {
                ClassLoader _loader = HookEnvironment.classLoader;
                if (_loader != null) {
                    Class _user2 = HookHelper.findClass(_user, _loader, 2);
                    if (_user2 != null)
                        XposedConstructorHooks.hookConstructor(_user2, View.class, Integer.TYPE, Integer.TYPE, new ConstantMethodReplacement());
                } else {
                    Preconditions.fail(StringDecoder.decode(new byte[]{75, 37}, new byte[]{}));
                    throw null;
                }
            }
        }

        Set<String> _removeIds = PrefsAccessKt.getStringSet(ItemType.CATEGORY_IDS);

        ArrayList _idList = new ArrayList(CollectionUtils.toCollection(_removeIds));
        Iterator<String> _it = _removeIds.iterator();
        while (_it.hasNext())
            _idList.add(Integer.valueOf(Integer.parseInt(_it.next())));

        String _body = PrefsAccessKt.getString(ItemType.CATEGORY_JSON);
        Preconditions.checkNotNullParameter(_body, "<this>");
        // Parse the stored value as a signed decimal int; stays null when it is not a valid int.
        Integer _override = null;
        if (10 <= new NumberRange(2, 36).last) {
            int _len = _body.length();
            label97:
            if (_len != 0) {
                char _first = _body.charAt(0);
                boolean _neg = false;
                int _limit;
                int _start;
                if (_first < '0') {
                    if (_len == 1) break label97;
                    if (_first != '-') {
                        if (_first != '+') break label97;
                        _limit = -2147483647;
                        _start = 1;
                    } else {
                        _limit = Integer.MIN_VALUE;
                        _start = 1;
                        _neg = true;
                    }
                } else {
                    _limit = -2147483647;
                    _start = 0;
                }

                int _result = 0;
                int _lim = -59652323;
                for (int _i = _start; _i < _len; ++_i) {
                    int _digit = Character.digit((int) _body.charAt(_i), 10);
                    if (_digit < 0) break label97;
                    if (_result < _lim) {
                        if (_lim == -59652323)
                            _lim = _limit / 10;

                        if (_result < _lim) break label97;
                    }

                    _result *= 10;
                    if (_result < _limit + _digit) break label97;

                    _result -= _digit;
                }

                _override = _neg ? Integer.valueOf(_result) : Integer.valueOf(-_result);
            }
        } else throw new IllegalArgumentException("radix 10 was not in valid range " + new NumberRange(2, 36));

        final int _effectiveType = _override != null ? _override.intValue() : 0;
        HookRegistry.Registrar.addFilter(new CategorySyncTask(this, _effectiveType, _idList));
    }

    public static final class MainCateInfo {
        public final int type;
        public final String name;

        public MainCateInfo(int type, String name) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            this.type = type;
            this.name = name;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            else if (other instanceof CategoryLoader.MainCateInfo) {
                CategoryLoader.MainCateInfo that = (CategoryLoader.MainCateInfo) other;
                if (type != that.type) return false;
                else if (!Preconditions.areEqual(name, that.name)) return false;
                else return true;
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            int result = Integer.hashCode(type);
            return result * 31 + name.hashCode();
        }

        @Override
        public String toString() {
            return "MainCateInfo(type=" + type + ", name=" + name + ")";
        }
    }

    public static final class MainCateInfoList {
        public final List<CategoryLoader.MainCateInfo> listData;

        public MainCateInfoList(List<CategoryLoader.MainCateInfo> listData) {
            StringDecoder.decode(new byte[]{}, new byte[]{});

            this.listData = listData;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            else if (other instanceof CategoryLoader.MainCateInfoList) {
                CategoryLoader.MainCateInfoList that = (CategoryLoader.MainCateInfoList) other;
                if (!Preconditions.areEqual(listData, that.listData)) return false;
                else return true;
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            return listData.hashCode();
        }

        @Override
        public String toString() {
            return "MainCateInfoList(listData=" + listData + ")";
        }

        public static final class MainCateInfoListParser {
            public static MainCateInfoList parse(String _json) {
                try {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    JSONArray _src = (new JSONObject(_json)).optJSONArray(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    if (_src != null) {
                        ArrayList _dest = new ArrayList();
                        if (IntentHelper.isNotEmpty(_src)) {
                            for (int _i = IntentHelper.lastIndex(_src); -1 < _i; --_i) {
                                JSONObject _item = _src.optJSONObject(_i);
                                if (_item != null) {
                                    int _type = _item.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                    String _name = _item.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                    Preconditions.checkNotNullExpressionValue(_name, StringDecoder.decode(new byte[]{}, new byte[]{}));
                                    _dest.add(new CategoryLoader.MainCateInfo(_type, _name));
                                }
                            }
                        }
                        return new CategoryLoader.MainCateInfoList(_dest);
                    } else {
                        return null;
                    }
                } catch (Throwable e) {
                    throw rethrow(e);
                }
            }

            // Rethrows a checked exception without declaring it.
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }
    }
}

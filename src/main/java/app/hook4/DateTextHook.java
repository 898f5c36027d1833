/*
 * Shows a formatted date on one view by hooking a method found at runtime. The accept method reads
 * a view id and then runs three dependent DexKit lookups on the shared static bridge: a class
 * matched by a decoded value, a field inside that class, and methods under that class's name. Each
 * lookup returns early when it finds nothing. The found methods are hooked with ClickCallback,
 * which carries the view id and found field so that, on each call, it can read a seconds timestamp
 * from the hooked object and turn it into text through formatDate.
 */
package app.hook4;

import android.view.View;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.luckypray.dexkit.DexKitBridge;

import de.robv.android.xposed.XC_MethodHook;

import app.activity.AbstractStringCallback;
import app.callback.Callback2;
import app.device.StringDecoder;
import app.dexkit.MatchType;
import app.text.JsonChecks;
import app.dexkit.model.MethodEntry;
import app.dexkit.query.MemberQuery;
import app.dexkit.query.MethodQuery;
import app.dexkit.query.QueryRequest;
import app.dexkit.spec.HookSpec;
import app.dexkit.spec.HookTarget;
import app.dexkit.spec.TypeMatcher;
import app.hook.util.HookHelper;
import app.strings.StringUtils;
import app.hook3.DexKitHookModule;
import app.hooks3.HookInstaller;
import app.invoke.CallTarget;
import app.invoke.InvokeResult;
import app.model.HookResult;
import app.util.BaseAction;

public final class DateTextHook extends AbstractStringCallback {

	@Override
	public final void accept(final String packageName) {
		StringDecoder.decode(new byte[]{}, new byte[]{});
		// A missing integer becomes -1, so the check below rejects it the same way as zero or a
		// negative id.
		Integer idValue = HookHelper.readInteger(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
		int viewId;
		if (idValue != null) {
			viewId = idValue;
		} else {
			viewId = -1;
		}

		// Nothing to hook without a valid view id
		if (viewId <= 0) {
			return;
		}

		final String matchValue = StringDecoder.decode(new byte[]{}, new byte[]{});
		// All three lookups below depend on this static bridge, which is read again before each
		// stage.
		DexKitBridge bridge = DexKitHookModule.bridge;
		MethodQuery query = new MethodQuery();
		HookSpec querySpec = new HookSpec();
		HookInstaller.addHookEntry(querySpec, StringDecoder.decode(new byte[]{}, new byte[]{}));
		HookTarget queryTarget = new HookTarget();
		MatchType.register(MatchType.EQUALS, "matchType");
		HookSpec matchSpec = new HookSpec();
		matchSpec.configure(matchValue, MatchType.EQUALS, false);
		queryTarget.match = matchSpec;
		querySpec.setTarget(queryTarget);
		query.spec = querySpec;
		// Classes are matched by equality against matchValue, and the same value is reused below
		// to match the field.
		ArrayList found = bridge.findClass(query);
		ArrayList filtered = new ArrayList();
		// Keep only the entries whose name does not match
		for (Object entry : found) {
			if (!JsonChecks.matches(((CallTarget) entry).getName(), StringDecoder.decode(new byte[]{}, new byte[]{}))) {
				filtered.add(entry);
			}
		}

		// Only the first class left after filtering is used, in whatever order findClass returned
		// them.
		CallTarget firstTarget = (CallTarget) (filtered.isEmpty() ? null : filtered.get(0));
		if (firstTarget == null) {
			return;
		}

		bridge = DexKitHookModule.bridge;
		QueryRequest request = new QueryRequest();
		HookTarget fieldTarget = new HookTarget();
		String className = firstTarget.getName();
		HookSpec classSpec = new HookSpec();
		classSpec.configure(className, MatchType.EQUALS, false);
		fieldTarget.spec = classSpec;
		MatchType.register(MatchType.EQUALS, "matchType");
		HookSpec fieldMatch = new HookSpec();
		fieldMatch.configure(matchValue, MatchType.EQUALS, false);
		fieldTarget.match = fieldMatch;
		request.target = fieldTarget;
		// Only the first field match is kept, and its name is read reflectively from the holder
		// object at hook time.
		InvokeResult fieldResult = bridge.findField(request).getFirst();
		if (fieldResult == null) {
			return;
		}

		bridge = DexKitHookModule.bridge;
		MemberQuery methodQuery = new MemberQuery();
		TypeMatcher matcher = new TypeMatcher();
		HookSpec declaringSpec = new HookSpec();
		// Methods are matched against a prefix equal to the found class name, so other classes
		// whose names start with that prefix also qualify.
		HookSpec.init(declaringSpec, firstTarget.getName(), MatchType.STARTS_WITH, 4);
		String entryName = StringDecoder.decode(new byte[]{}, new byte[]{});
		HookSpec entrySpec = new HookSpec();
		entrySpec.entry = new MethodEntry(entryName, MatchType.EQUALS, false);
		declaringSpec.child = entrySpec;
		matcher.spec = declaringSpec;
		TypeMatcher.setName(matcher, StringDecoder.decode(new byte[]{}, new byte[]{}));
		TypeMatcher nameMatcher = new TypeMatcher();
		TypeMatcher.setName(nameMatcher, StringDecoder.decode(new byte[]{}, new byte[]{}));
		matcher.add(nameMatcher);
		methodQuery.matcher = matcher;
		// The same callback instance is given to every method in the query result.
		HookInstaller.install(bridge.findMethod(methodQuery), new ClickCallback(viewId, fieldResult, this));
	}

	/**
	 * Takes a Unix time in seconds and picks one of two patterns by whether it falls after today's
	 * midnight plus one second in the default time zone. For example, with midnight at M seconds
	 * the threshold is M+1, so M+1 keeps the first pattern and M+2 switches. Any formatting
	 * failure returns an empty string instead of throwing.
	 */
	public static final String formatDate(final DateTextHook hook, final long seconds) {
		String pattern = StringDecoder.decode(new byte[]{}, new byte[]{});
		// One second past today's midnight
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		calendar.add(Calendar.SECOND, 1);
		// Times later than that use the other pattern
		if (seconds > calendar.getTimeInMillis() / 1000L) {
			pattern = StringDecoder.decode(new byte[]{}, new byte[]{});
		}

		String formatted;
		try {
			// Multiplying by 1000 converts seconds to the milliseconds that Date expects.
			formatted = (new SimpleDateFormat(pattern, Locale.getDefault())).format(new Date(seconds * 1000L));
		} catch (Exception e) {
			formatted = "";
		}

		return formatted;
	}

	/**
	 * Runs on each call to a hooked method and acts only when that method's first argument is the
	 * View with the stored id.
	 */
	public static final class ClickCallback extends BaseAction implements Callback2 {
		public final int viewId;
		public final InvokeResult invokeResult;
		public final DateTextHook hook;

		public ClickCallback(final int viewId, final InvokeResult invokeResult, final DateTextHook hook) {
			this.viewId = viewId;
			this.invokeResult = invokeResult;
			this.hook = hook;
		}

		@Override
		public final Object invoke(final Object arg) {
			XC_MethodHook.MethodHookParam param = (XC_MethodHook.MethodHookParam) arg;
			// Assumes the hooked method takes a View first, and any other type throws
			// ClassCastException.
			View view = (View) param.args[0];
			Object result;
			if (view.getId() == this.viewId) {
				Object thisObject = param.thisObject;
				// The timestamp sits three reads deep: a field of the hooked instance, then the
				// field DexKit found, then a long field. A null at any step leaves it at zero.
				Object holder = HookHelper.getField(thisObject, StringDecoder.decode(new byte[]{}, new byte[]{}));
				long timestamp = 0L;
				if (holder != null) {
					Object fieldValue = HookHelper.getField(holder, this.invokeResult.getFieldName());
					if (fieldValue != null) {
						Long longValue = HookHelper.getLongField(fieldValue, StringDecoder.decode(new byte[]{}, new byte[]{}));
						if (longValue != null) {
							timestamp = longValue;
						}
					}
				}

				// A zero or negative timestamp returns HookResult.NONE without touching the view.
				// Otherwise the formatted text is applied to the view and also returned.
				if (timestamp > 0L) {
					String text = DateTextHook.formatDate(this.hook, timestamp);
					result = text;
					TextColumnAdjuster adjuster = new TextColumnAdjuster(view);
					StringUtils.applyText(text, adjuster);
				} else {
					result = HookResult.NONE;
				}
			} else {
				// Other views run the original method
				result = HookHelper.callOriginal(param);
			}

			return result;
		}
	}
}

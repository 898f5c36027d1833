/*
 * Helpers that the module's dialogs and links call on the host app's context: clipboard copy,
 * toasts, starting activities, media scanning, clickable links, dispatching a link by its prefix,
 * and restarting the app. Each helper that needs a context reads HookEnvironment.app and goes
 * through Preconditions.throwUninitialized while it is null, so HookEnvironment must be filled
 * first. makeLinksClickable wraps each URL span in a LinkSpan whose click reaches openUri, which
 * picks launchIntent, an activity start, a clipboard copy, a toast or openUriNewTask. showToast
 * posts a ToastFunction when called off the main looper.
 */
package app.hook2;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import org.json.JSONArray;

import app.functions.Transform;
import app.model.HookResult;
import app.text.JsonChecks;
import app.strings.StringUtils;
import app.util.BaseAction;
import app.util.Preconditions;
import app.device.StringDecoder;

public final class IntentHelper {

  /**
   * Start offset that openUri passes to JsonChecks.indexOf.
   */
  public static final int ZERO;

  static {
    ZERO = 0;
    StringDecoder.decode(new byte[]{}, new byte[]{});
    StringDecoder.decode(new byte[]{}, new byte[]{});
    StringDecoder.decode(new byte[]{}, new byte[]{});
    StringDecoder.decode(new byte[]{}, new byte[]{});
  }

  public static void copyToClipboard(String text) {
    Preconditions.checkNotNull(text, StringDecoder.decode(new byte[]{}, new byte[]{}));

    final ClipData clip = ClipData.newPlainText(StringDecoder.decode(new byte[]{}, new byte[]{}), text);
    final Context context = HookEnvironment.app;
    ClipboardManager clipboard = null;
    if (context == null) {
      Preconditions.throwUninitialized(StringDecoder.decode(new byte[]{}, new byte[]{}));
      // The throw null ends this branch for the compiler, and throws a NullPointerException if the
      // call above ever returns.
      throw null;
    }
    final Object systemService = context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
    // A service of any other type leaves clipboard null, and the copy is then skipped without
    // error.
    if (systemService instanceof ClipboardManager) {
      clipboard = (ClipboardManager) systemService;
    }
    if (clipboard != null) {
      clipboard.setPrimaryClip(clip);
    }
  }

  public static void killAllProcesses() {
    final Context context = HookEnvironment.app;
    if (context == null) {
      Preconditions.throwUninitialized(StringDecoder.decode(new byte[]{}, new byte[]{}));
      throw null;
    }
    Object systemService = context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
    Preconditions.checkType(systemService, StringDecoder.decode(new byte[]{}, new byte[]{}));
    List<ActivityManager.RunningAppProcessInfo> processes =
        ((ActivityManager) systemService).getRunningAppProcesses();
    Preconditions.checkArg(processes, StringDecoder.decode(new byte[]{}, new byte[]{}));
    // The own pid is skipped here, so this process survives until every other reported process has
    // been killed.
    for (ActivityManager.RunningAppProcessInfo appProcess : processes)
      if (appProcess.pid != Process.myPid())
        Process.killProcess(appProcess.pid);
    // kill yourself finally
    Process.killProcess(Process.myPid());
  }

  public static void scanMediaFile(String path) {
    StringDecoder.decode(new byte[]{}, new byte[]{});
    final Context context = HookEnvironment.app;
    if (context == null) {
      Preconditions.throwUninitialized(StringDecoder.decode(new byte[]{}, new byte[]{}));
      throw null;
    }
    // No MIME type and no completion callback are given, so the scanner infers the type and the
    // caller is not told when it finishes.
    MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
  }

  public static boolean isNotEmpty(JSONArray jsonArray) {
    return jsonArray.length() > 0;
  }

  public static int lastIndex(JSONArray jsonArray) {
    StringDecoder.decode(new byte[]{}, new byte[]{});
    // For an empty array this gives -1.
    return jsonArray.length() - 1;
  }

  public static void openUriNewTask(String uri) {
    Preconditions.checkNotNull(uri, StringDecoder.decode(new byte[]{}, new byte[]{}));
    // The null-context check sits inside the try, so its NullPointerException, like a missing
    // handler for the uri, ends in the short toast below.
    try {
      final Context app = HookEnvironment.app;
      if (app == null) {
        Preconditions.throwUninitialized(StringDecoder.decode(new byte[]{}, new byte[]{}));
        throw null;
      }
      final Intent intent = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}), Uri.parse(uri));
      // NEW_TASK is required because the start comes from the application context, not from an
      // activity.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      app.startActivity(intent);
    } catch (Exception e) {
      showToast(Toast.LENGTH_SHORT, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }
  }

  public static void showToast(String toast) {
    showToast(Toast.LENGTH_SHORT, toast);
  }

  public static void showToast(final int duration,
      final String toast) {
    Preconditions.checkNotNull(toast, StringDecoder.decode(new byte[]{}, new byte[]{}));
    // An empty text shows nothing.
    if (StringUtils.isEmpty(toast))
      return;
    // Toasts must be made on a looper thread; on the main looper it is shown at once, otherwise a
    // ToastFunction is posted to the main handler.
    if (Preconditions.isSame(Looper.getMainLooper(), Looper.myLooper())) {
      final Context context = HookEnvironment.app;
      if (context == null) {
        Preconditions.throwUninitialized(StringDecoder.decode(new byte[]{}, new byte[]{}));
        throw null;
      }
      Toast.makeText(context, toast, duration).show();
    } else {
      HookEnvironment.runOnMainThread(new ToastFunction(duration, toast));
    }
  }

  public static void launchIntent(String rawIntent) {
    Preconditions.checkNotNull(rawIntent, StringDecoder.decode(new byte[]{}, new byte[]{}));
    final Intent intent = new Intent();
    // The intent carries only the parsed data uri and NEW_TASK; no action or component is set.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.setData(Uri.parse(rawIntent));
    try {
      showToast(Toast.LENGTH_SHORT, StringDecoder.decode(new byte[]{}, new byte[]{}));
      final Context context = HookEnvironment.app;
      if (context == null) {
        Preconditions.throwUninitialized(StringDecoder.decode(new byte[]{}, new byte[]{}));
        throw null;
      }
      context.startActivity(intent);
    } catch (Exception e) {
      // The failure's message is shown as a toast, and a null message appears as the text null.
      showToast(Toast.LENGTH_SHORT, "" + e.getMessage());
    }
  }

  public static void makeLinksClickable(final TextView textView) {
    StringDecoder.decode(new byte[]{}, new byte[]{});

    // The movement method is set before any checks, so taps reach spans even when the text turns
    // out to hold no links.
    textView.setMovementMethod(LinkMovementMethod.getInstance());
    final CharSequence currentText = textView.getText();
    if (!(currentText instanceof Spannable))
      return;
    Preconditions.checkType(currentText, StringDecoder.decode(new byte[]{}, new byte[]{}));
    final Spanned spans = (Spanned) currentText;
    final URLSpan[] spanArray = spans.getSpans(0, textView.getText().length(), URLSpan.class);
    Preconditions.checkNotNullValue(spanArray);
    if (spanArray.length == 0)
      return;
    // The copy keeps the characters but drops every span, so each URLSpan is replaced rather than
    // doubled; other styling spans are dropped as well.
    final SpannableStringBuilder finalText = new SpannableStringBuilder(textView.getText());
    finalText.clearSpans();
    // Start and end are read from the original Spanned, because finalText no longer holds the
    // spans.
    for (URLSpan span : spanArray) {
      final String url = span.getURL();
      Preconditions.checkArg(url, StringDecoder.decode(new byte[]{}, new byte[]{}));
      // opens the clicked link and clears the click highlight
      final class LinkClickAction extends BaseAction
          implements Transform<String, View, HookResult> {
        @Override
        public final HookResult apply(
            String url,
            View widget) {
          Preconditions.checkNotNull(url, StringDecoder.decode(new byte[]{-51}, new byte[]{}));
          Preconditions.checkNotNull(widget, StringDecoder.decode(new byte[]{}, new byte[]{}));

          openUri(url);
          // Clearing the highlight colour removes the tint that LinkMovementMethod leaves on the
          // tapped link.
          textView.setHighlightColor(Color.TRANSPARENT);
          return HookResult.NONE;
        }
      }
      // Each link gets its own action, but the url reaches apply through LinkSpan.onClick rather
      // than from this loop.
      Transform<String, View, HookResult> textTransform = new LinkClickAction();
      finalText.setSpan(
          new LinkSpan(url, textTransform),
          spans.getSpanStart(span),
          spans.getSpanEnd(span),
          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
      );
    }
    textView.setText(finalText);
  }

  public static String combine(String text, String name) {
    StringDecoder.decode(new byte[]{}, new byte[]{});
    StringDecoder.decode(new byte[]{}, new byte[]{});
    // The result is name followed by text; the empty appends add nothing, so combine("b", "a")
    // gives "ab".
    return new StringBuilder()
        .append(name)
        .append("")
        .append(text)
        .append("")
        .toString();
  }

  public static Spanned fromHtml(String source) {
    Preconditions.checkNotNull(source, StringDecoder.decode(new byte[]{}, new byte[]{}));
    // Uses the single-argument Html.fromHtml, which takes no flags.
    Spanned result = Html.fromHtml(source);
    Preconditions.checkArg(result, StringDecoder.decode(new byte[]{}, new byte[]{}));
    return result;
  }

  public static void openUri(String url) {
    Preconditions.checkNotNull(url, StringDecoder.decode(new byte[]{}, new byte[]{}));
    // An empty url does nothing.
    if (StringUtils.isEmpty(url))
      return;
    // the argument of the action is the part after the first separator
    String name = "";
    if (JsonChecks.contains(url, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
      // Adding one skips the separator itself: a separator at index 4 makes name start at index 5.
      // Without a separator, name stays empty.
      final int index = JsonChecks.indexOf(url, StringDecoder.decode(new byte[]{}, new byte[]{}), ZERO, false, 6) + 1;
      name = url.substring(index);
      Preconditions.checkArg(name, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }
    // Prefixes are tested in order and the first match wins, so a url matching an earlier prefix
    // never reaches a later branch.
    if (url.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{})))
      launchIntent(name);
    else if (url.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
      StringDecoder.decode(new byte[]{}, new byte[]{});
      try {
        // Any exception from this start is only printed; no toast is shown.
        HookEnvironment.getTopActivity()
            .startActivity(new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}), Uri.parse("" + name)));
      } catch (final Exception e) {
        e.printStackTrace();
      }
    } else if (url.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
      copyToClipboard(name);
      showToast(Toast.LENGTH_SHORT, StringDecoder.decode(new byte[]{}, new byte[]{}));
    } else if (url.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
      showToast(Toast.LENGTH_SHORT, name);
    } else if (url.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
      copyToClipboard(name);
      showToast(Toast.LENGTH_LONG, StringDecoder.decode(new byte[]{}, new byte[]{}));
    } else if (JsonChecks.contains(url, StringDecoder.decode(new byte[]{}, new byte[]{}))
        || JsonChecks.contains(url, StringDecoder.decode(new byte[]{}, new byte[]{})))
      openUriNewTask(url);
    else
      showToast(Toast.LENGTH_SHORT, "" + url);
  }

  public static void restartApp() {
    // The package comes from the top activity, so a top activity must exist before this is called.
    final String packageName = HookEnvironment.getTopActivity().getPackageName();
    Preconditions.checkArg(packageName, StringDecoder.decode(new byte[]{}, new byte[]{}));
    StringDecoder.decode(new byte[]{}, new byte[]{});
    StringDecoder.decode(new byte[]{}, new byte[]{});
    Intent intent = null;
    Intent resolveIntent = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
    resolveIntent.addCategory(StringDecoder.decode(new byte[]{}, new byte[]{}));
    resolveIntent.setPackage(packageName);
    final Context context = HookEnvironment.app;
    if (context == null) {
      Preconditions.throwUninitialized(StringDecoder.decode(new byte[]{}, new byte[]{}));
      throw null;
    }
    PackageManager packageManager = context.getPackageManager();
    Preconditions.checkArg(packageManager, StringDecoder.decode(new byte[]{}, new byte[]{}));
    // Only the first matching activity is used; its class name becomes the restart target.
    List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(resolveIntent, 0);
    Preconditions.checkArg(resolveInfoList, StringDecoder.decode(new byte[]{}, new byte[]{}));
    String className = "";
    // With no match, className stays empty, intent stays null, and only a toast is shown.
    if (resolveInfoList.size() != 0) {
      className = resolveInfoList.get(0).activityInfo.name;
      Preconditions.checkArg(className, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }
    if (!(className.length() == 0)) {
      intent = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}));
      intent.addCategory(StringDecoder.decode(new byte[]{}, new byte[]{}));
      intent.setClassName(packageName, className);
      intent = intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    if (intent == null) {
      showToast(Toast.LENGTH_SHORT, StringDecoder.decode(new byte[]{}, new byte[]{}));
      return;
    }
    // CLEAR_TASK together with NEW_TASK drops the package's existing task before the target
    // activity starts.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
        Intent.FLAG_ACTIVITY_NEW_TASK |
        Intent.FLAG_ACTIVITY_CLEAR_TASK);
    HookEnvironment.getTopActivity().startActivity(intent);
    // The kill comes after startActivity, so the start request is handed off before this process
    // ends.
    killAllProcesses();
  }
}

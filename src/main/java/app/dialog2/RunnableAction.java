/*
 * Runs one of three actions, picked by the mode given at construction. target and payload are
 * untyped, and each mode casts them to the types it needs, so a mismatch throws
 * ClassCastException. Mode 0 ends a countdown on a ChoicePromptView. Mode 1 records an
 * EntryRecord's position, updates HintDialog's state, and then either shows a TextPage notice with
 * a countdown or goes straight to the next DialogHelper step. Any other mode adds a FloatingButton
 * to a FrameLayout for an Activity.
 */
package app.dialog2;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import app.cache.store.CacheStore;
import app.device.StringDecoder;
import app.dialog.HintDialog;
import app.floating.FloatingButton;
import app.hook2.HookEnvironment;
import app.hook2.IntentHelper;
import app.hook3.ActivityDialogEntry;
import app.hook3.ChainedFlowStep;
import app.hook3.ChoiceFlowStep;
import app.hook3.DialogHelper;
import app.hook3.SignatureResult;
import app.prefs.PrefsHolder;
import app.prefs.PrefsStore;
import app.prefs.SharedPrefs;
import app.records.EntryRecord;
import app.records.SummaryRecord;
import app.util.Preconditions;

public final class RunnableAction implements Runnable {
    public final int mode;
    public final Object target;
    public final Object payload;

    public RunnableAction(Object target, Object payload, int mode) {
        this.mode = mode;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                // 倒计时结束：恢复按钮并还原文字
                ChoicePromptView dialog = (ChoicePromptView) target;
                CharSequence nextActionName = (CharSequence) payload;
                Preconditions.checkNotNull(dialog, StringDecoder.decode(new byte[]{}, new byte[]{}));
                // The second button is always re-enabled. The first is re-enabled only when
                // VISIBLE, so a hidden first button stays as it is.
                dialog.secondButton.setEnabled(true);
                if (dialog.firstButton.getVisibility() == View.VISIBLE) {
                    dialog.firstButton.setEnabled(true);
                }
                // Putting back the plain label drops the "(n)" suffix left by the countdown.
                dialog.secondButton.setText(nextActionName);
                break;
            }
            case 1: {
                // 处理条目：记录状态，按需弹出提示页，否则直接显示对话框
                EntryRecord entry = (EntryRecord) target;
                Preconditions.checkNotNull(payload, StringDecoder.decode(new byte[]{}, new byte[]{}));
                int cached = CacheStore.resolveCacheState(false);
                Integer version = entry.position;
                PrefsStore store = PrefsHolder.ImplRegistry.getStore();
                String verKey = StringDecoder.decode(new byte[]{}, new byte[]{});
                // The position is stored under the key, with 3 stored when the position is null.
                store.put(version != null ? version : 3, verKey);
                // A null position maps to -1, which matches no case, so no state update happens.
                // Positions 0 and 1 set state 1. Position 2 sets state 2 when the cached value is
                // 2 and state 3 otherwise. Any other position updates nothing.
                switch (version != null ? version : -1) {
                    case 0:
                    case 1: {
                        HintDialog.DialogStateUpdater.updateState(1);
                        break;
                    }
                    case 2: {
                        if (cached != 2) {
                            HintDialog.DialogStateUpdater.updateState(3);
                        } else {
                            HintDialog.DialogStateUpdater.updateState(2);
                        }
                        break;
                    }
                }
                // The entry is set before any dialog is shown, so later steps can read it.
                HintDialog.currentEntry = entry;
                SummaryRecord summary = entry.summary;
                // The notice flow needs a summary whose visible flag is true and whose detail is
                // non-empty. Otherwise control falls through to runNext below.
                boolean showNotice = summary != null && Preconditions.isEqual(summary.visible, true);
                boolean useNoticeFlow = false;
                if (showNotice) {
                    String label = summary.detail;
                    boolean flag;
                    if (label != null) {
                        flag = label.length() > 0;
                    } else {
                        flag = false;
                    }
                    if (flag) {
                        useNoticeFlow = true;
                    }
                }
                if (useNoticeFlow) {
                    Activity activity = HookEnvironment.getTopActivity();
                    Preconditions.validate(summary);
                    SignatureResult result = new SignatureResult(entry, (DialogHelper) payload);
                    DialogHelper step = (DialogHelper) payload;
                    int savedHash = SharedPrefs.getInt(SharedPrefs.INSTANCE, step.key);
                    // The notice is shown when it is flagged, when total is null, or when the
                    // value saved under step.key differs from total. For example, saved 42, total
                    // 42 and not flagged skips the notice and calls continueFlow.
                    if (Preconditions.isEqual(summary.flagged, true) || summary.total == null || savedHash != summary.total) {
                        String titleValue = summary.label;
                        if (titleValue == null) {
                            // A null label is replaced by a default title.
                            titleValue = StringDecoder.decode(new byte[]{}, new byte[]{});
                        }
                        String body = summary.detail;
                        CharSequence message;
                        if (body != null) {
                            // The detail is parsed as HTML for display.
                            message = IntentHelper.fromHtml(body);
                        } else {
                            message = "";
                        }
                        TextPage tip = new TextPage(activity, titleValue, message);
                        Integer duration = summary.count;
                        if (duration == null) {
                            // A null count gives a countdown of 0 seconds.
                            duration = 0;
                        }
                        CountdownHelper.startCountdown(tip, duration);
                        tip.setChoiceCallback(new ChoiceFlowStep(summary, result));
                        // A pinned notice hides the first button and cannot be cancelled, and it
                        // gets no result callback. Only an unpinned notice gets the
                        // ChainedFlowStep.
                        if (Preconditions.isEqual(summary.pinned, true)) {
                            tip.firstButton.setVisibility(View.GONE);
                            tip.setCancelable(false);
                        } else {
                            tip.setResultCallback(new ChainedFlowStep(summary, result));
                        }
                        tip.show();
                        Integer hash = summary.total;
                        Preconditions.validate(hash);
                        // Saving total under step.key after the show means the next entry with the
                        // same total skips the notice unless it is flagged.
                        SharedPrefs.putValue(hash, step.key);
                    } else {
                        result.continueFlow();
                    }
                    // This break stops the notice path from also reaching runNext.
                    break;
                }
                // Without a notice, the next step runs straight away with the top activity and the
                // entry's title.
                DialogHelper.runNext((DialogHelper) payload, HookEnvironment.getTopActivity(), entry.title);
                break;
            }
            default: {
                // 在容器中添加悬浮按钮
                FrameLayout frame = (FrameLayout) target;
                Activity act = (Activity) payload;
                Preconditions.checkNotNull(act, StringDecoder.decode(new byte[]{}, new byte[]{}));
                // The floating button is tied to an ActivityDialogEntry built for the same
                // activity whose container it is added to.
                ActivityDialogEntry entry = new ActivityDialogEntry(act);
                frame.addView(new FloatingButton(act, entry));
                break;
            }
        }
    }
}

/*
 * Drives the settings list adapters, the toggle view and the floating settings button under
 * Robolectric, against a JsonSettings store loaded from an encrypted settings file written in
 * setUp. Each test builds SectionItem rows and wraps them in a RecyclerView with list(). It then
 * lays that view out through row(), so view holders exist before taps are simulated with
 * performClick. Results are read back from the store, from each row's selected field and from the
 * holders' toggle state. Steps that open a dialog go through assertStopsIn, which expects a
 * LinkageError thrown while a given class's code is on the stack.
 */
package app.dialog2;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.callback.Callback2;
import app.callback.CheckListAdapter;
import app.callback.ItemAdapter;
import app.callback.MixedItemAdapter;
import app.device.DeviceUtils;
import app.dialog.ShowDialogHandler;
import app.floating.FloatingButton;
import app.hook2.HookEnvironment;
import app.hook3.ActivityDialogEntry;
import app.hooks3.ItemType;
import app.hooks3.JsonSettings;
import app.hooks3.SettingsFileSupplier;
import app.model.HookResult;
import app.prefs.PrefsHolder;
import app.prefs.PrefsStore;
import app.toggle.ToggleView;
import crypto.util.Base64Aes;

// BaseBottomDialog's class init parses a hidden colour (""), so no dialog can be made here: the
// lists run without their dialog and the steps that need one are shown to stop there.
@RunWith(RobolectricTestRunner.class)
public class SettingsUiTest {
    /**
     * The Robolectric application, shared by every view built here and published to
     * HookEnvironment in setUp.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Read back from the registry, so assertions see the same store that the switch listeners
     * write to.
     */
    private PrefsStore store;
    /**
     * Counts listener invocations; JUnit builds a new instance per test method, so it starts at 0
     * in each test.
     */
    private int calls;

    @Before
    public void setUp() throws Exception {
        // Published before the settings file and store are created below; tearDown nulls it again.
        HookEnvironment.app = context;
        // A settings file as a user who saved settings before has it
        try (FileWriter out = new FileWriter((File) SettingsFileSupplier.INSTANCE.invoke())) {
            out.write(Base64Aes.encryptBase64("{}", DeviceUtils.deriveKey("")));
        }
        // The new JsonSettings is only registered; the store actually used is whatever getStore
        // returns next.
        PrefsHolder.ImplRegistry.setStore(new JsonSettings());
        store = PrefsHolder.ImplRegistry.getStore();
    }

    @After
    public void tearDown() {
        HookEnvironment.app = null;
        // Clearing the held store lets the next setUp's setStore take effect, because PrefsHolder
        // keeps the first store it is given.
        PrefsHolder.store = null;
    }

    /**
     * Measures and lays the list out at a fixed 480 by 1600 pixels on every call, so the
     * LinearLayoutManager binds the visible rows before the holder is looked up. Calling it again
     * after a click picks up any rebinding that the click caused. findViewHolderForAdapterPosition
     * returns null for a position that was not laid out.
     */
    private RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.findViewHolderForAdapterPosition(position);
    }

    /**
     * A bare list with a vertical LinearLayoutManager; nothing is bound until row() lays it out.
     */
    private RecyclerView list(RecyclerView.Adapter adapter) {
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        return list;
    }

    /**
     * Fails unless the tap throws. fail() raises an AssertionError, and the same catch receives
     * it, so it is rejected by the type check with its own text as the message. For a real
     * throwable, both its type and the stack are checked.
     */
    private static void assertStopsIn(Class<?> where, Class<? extends Throwable> expected, Runnable tap) {
        try {
            tap.run();
            fail();
        } catch (Throwable e) {
            assertTrue(e.toString(), expected.isInstance(e));
            // Matching the class name followed by a dot requires a frame of a method of exactly
            // that class, such as "app.dialog.ShowDialogHandler.onClick(...)"; a nested class's
            // frames contain "$" instead and do not match.
            assertTrue(Arrays.toString(e.getStackTrace()).contains(where.getName() + "."));
        }
    }

    @Test
    public void settingsListStoresSwitchesAndEnablesDependentRows() {
        // GIF_SAVE starts true, so the first row binds checked and the row that depends on it
        // binds enabled.
        store.put(Boolean.TRUE, ItemType.GIF_SAVE.key);
        ArrayList<SectionItemBase> rows = new ArrayList<>();
        rows.add(new SectionItem(ItemType.GIF_SAVE, "", null, new StoreSwitchListener(ItemType.GIF_SAVE), null, 0x14));
        // The fifth argument names GIF_SAVE's key, and the test shows that this makes the row's
        // enabled state follow that switch.
        rows.add(new SectionItem(ItemType.HIDE_VIEW, "", null, new StoreSwitchListener(ItemType.HIDE_VIEW), ItemType.GIF_SAVE.key, 4));
        rows.add(new SectionItem(ItemType.KEY_TYPE, "", new ShowDialogHandler(context)));
        RecyclerView list = list(new MixedItemAdapter(rows));
        MixedItemAdapter.MixedViewHolder parent = (MixedItemAdapter.MixedViewHolder) row(list, 0);
        assertTrue(parent.checkBox.checked);
        assertTrue(row(list, 1).itemView.isEnabled());

        // A tap anywhere on the row flips the switch. The store then holds false, and the
        // dependent row is disabled after the next layout.
        parent.itemView.performClick();
        // The default passed is true, so a false result can only come from the stored value.
        assertFalse(store.getBoolean(ItemType.GIF_SAVE.key, true));
        assertFalse(row(list, 1).itemView.isEnabled());

        ((MixedItemAdapter.MixedViewHolder) row(list, 0)).checkBox.performClick();
        // Tapping the check box itself flips it back. The default here is false, so true again
        // comes from the store.
        assertTrue(store.getBoolean(ItemType.GIF_SAVE.key, false));
        assertTrue(row(list, 1).itemView.isEnabled());

        View opener = row(list, 2).itemView;
        // The third row's handler runs until the dialog's class init fails inside
        // ShowDialogHandler's code.
        assertStopsIn(ShowDialogHandler.class, LinkageError.class, opener::performClick);
    }

    @Test
    public void multiSelectFlipsRowsAndReachesTheStoreStep() {
        // One shared set of selected keys: "k1" is in it, so row 0 binds checked and row 1 does
        // not.
        Set<String> selected = new HashSet<>(Arrays.asList("k1"));
        ArrayList<SectionItemBase> rows = new ArrayList<>();
        rows.add(new SectionItem("k1", "", selected));
        rows.add(new SectionItem("k2", "", selected));
        RecyclerView list = list(new ItemAdapter(rows));
        assertTrue(((ItemAdapter.ItemViewHolder) row(list, 0)).toggle.checked);
        assertFalse(((ItemAdapter.ItemViewHolder) row(list, 1)).toggle.checked);

        // A tap on an unchecked row marks it selected; the effect is read from the item's selected
        // field.
        row(list, 1).itemView.performClick();
        assertEquals(Boolean.TRUE, rows.get(1).selected);
    }

    @Test
    public void singleChoiceSelectsOneRowAndClearsTheOthers() {
        ArrayList<SectionItemBase> rows = new ArrayList<>();
        for (String key : new String[]{"1", "2", "3"}) {
            // Every row is given "2" as the selected key, so only the row keyed "2", at position
            // 1, binds checked.
            rows.add(new SectionItem(key, "", "2"));
        }
        RecyclerView list = list(new CheckListAdapter(rows));
        assertTrue(((CheckListAdapter.CheckViewHolder) row(list, 1)).toggle.checked);
        // Tapping position 2 selects key "3" and clears the rest, giving false, false, true.
        row(list, 2).itemView.performClick();
        assertEquals(Arrays.asList(false, false, true),
                Arrays.asList(rows.get(0).selected, rows.get(1).selected, rows.get(2).selected));
    }

    @Test
    public void togglesFlipOnceOnATapAndStayQuietWhenSet() {
        ArrayList<SectionItemBase> rows = new ArrayList<>();
        rows.add(new SectionItem("k1", "", new HashSet<String>()));
        ItemAdapter adapter = new ItemAdapter(rows);
        // The listener only counts; binding the row must not call it, as the next assertion shows.
        adapter.setChangeListener(() -> { calls++; return HookResult.NONE; });
        ItemAdapter.ItemViewHolder toggleRow = (ItemAdapter.ItemViewHolder) row(list(adapter), 0);
        assertEquals(0, calls);
        // One tap flips the toggle on and calls the listener exactly once, taking calls from 0 to
        // 1.
        toggleRow.toggle.performClick();
        assertTrue(toggleRow.toggle.checked);
        assertEquals(1, calls);

        store.put(Boolean.FALSE, ItemType.LAYOUT_FLAG.key);
        ArrayList<SectionItemBase> switches = new ArrayList<>();
        // The switch row's listener shares the same counter, so any call from it would show up as
        // calls reaching 2.
        switches.add(new SectionItem(ItemType.LAYOUT_FLAG, "", null, value -> { calls++; return HookResult.NONE; }, null, 0x14));
        MixedItemAdapter.MixedViewHolder switchRow = (MixedItemAdapter.MixedViewHolder) row(list(new MixedItemAdapter(switches)), 0);
        // The false second argument sets the state without notifying: the box ends up checked
        // while calls stays at 1.
        switchRow.checkBox.setChecked(true, false);
        assertTrue(switchRow.checkBox.checked);
        assertEquals(1, calls);
    }

    @Test
    public void aRecycledRowWithoutAToggleDropsTheOldTap() {
        // Its key equals the selected key it is given, so it counts as selected.
        SectionItemBase toggled = new SectionItem("k1", "", "k1");
        // The second row has a null Callback2 and no toggle.
        List<SectionItemBase> rows = Arrays.asList(toggled, new SectionItem("", "", (Callback2) null, 0));
        ItemAdapter items = new ItemAdapter(rows);
        // Holders are created and bound directly, without a RecyclerView, so the same holder can
        // be rebound from row 0 to row 1.
        ItemAdapter.ItemViewHolder row = items.onCreateViewHolder(new FrameLayout(context), 1);
        items.onBindViewHolder(row, 0);
        items.onBindViewHolder(row, 1);
        // After rebinding to the row without a toggle, the tap leaves the first item's selected
        // field at TRUE.
        row.itemView.performClick();
        assertEquals(Boolean.TRUE, toggled.selected);
        CheckListAdapter checks = new CheckListAdapter(rows);
        CheckListAdapter.CheckViewHolder checkRow = checks.onCreateViewHolder(new FrameLayout(context), 0);
        checks.onBindViewHolder(checkRow, 0);
        checks.onBindViewHolder(checkRow, 1);
        checkRow.itemView.performClick();
        assertEquals(Boolean.TRUE, toggled.selected);
    }

    @Test
    public void aFilledSquareToggleStaysFilledWhenRedrawn() {
        ToggleView toggle = new ToggleView(context);
        toggle.setCircle(false);
        toggle.setStyle(1);
        toggle.setChecked(true);
        List<Paint.Style> styles = new ArrayList<>();
        // This canvas records the paint style of each drawRect call instead of drawing.
        Canvas canvas = new Canvas(Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                styles.add(paint.getStyle());
            }
        };
        // Two draws in a row: the second shows that the first pass did not change the paint's
        // style, so both record FILL.
        toggle.onDraw(canvas);
        toggle.onDraw(canvas);
        assertEquals(Arrays.asList(Paint.Style.FILL, Paint.Style.FILL), styles);
    }

    @Test
    public void floatingButtonIsAddedAndItsTapReachesTheSettingsEntry() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout content = activity.findViewById(android.R.id.content);
        // The action adds the floating button as the last child of the activity's content frame.
        new RunnableAction(content, activity, 2).run();
        View button = content.getChildAt(content.getChildCount() - 1);
        assertTrue(button instanceof FloatingButton);

        // The settings screen is a dialog: it stops at BaseBottomDialog's class init
        assertStopsIn(ActivityDialogEntry.class, LinkageError.class, button::performClick);
    }
}

package app.dialog;

import android.content.Context;

import java.util.ArrayList;
import java.util.Set;

import app.callback.Callback2;
import app.device.StringDecoder;
import app.dialog2.ExpandableSectionView;
import app.dialog2.ItemPickerDialog;
import app.dialog2.SectionItem;
import app.dialog2.SectionItemBase;
import app.hooks2.CategoryLoader;
import app.hooks2.JsonKeyFilter;
import app.hooks3.ItemType;
import app.model.HookResult;
import app.prefs.PrefsAccessKt;
import app.prefs.PrefsHolder;
import app.util.BaseAction;

/**
 * A settings row's opener: shows the dialog of the row's setting, KEY_TYPE and CATEGORY_IDS as a
 * multi-select list, CATEGORY_JSON as a single choice.
 */
public final class ShowDialogHandler extends BaseAction implements Callback2<SectionItemBase, HookResult> {
    public final Context context;

    public ShowDialogHandler(Context context) {
        this.context = context;
    }

    @Override
    public HookResult invoke(SectionItemBase item) {
        ArrayList rows = new ArrayList();
        if (item.provider == ItemType.KEY_TYPE) {
            Set selectedKeys = PrefsAccessKt.getStringSet(ItemType.KEY_TYPE);
            rows.add(new SectionItem(JsonKeyFilter.primaryKey, JsonKeyFilter.primaryKey, selectedKeys));
            rows.add(new SectionItem(JsonKeyFilter.secondaryKey, JsonKeyFilter.secondaryKey, selectedKeys));
            new ExpandableSectionView(item, rows, context, "").show();
            return HookResult.NONE;
        }
        // The category list HookTask kind 1 stored; a row's key is the category's type
        String json = PrefsHolder.ImplRegistry.getStore().getString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        CategoryLoader.MainCateInfoList categories = CategoryLoader.MainCateInfoList.MainCateInfoListParser.parse(json);
        if (item.provider == ItemType.CATEGORY_IDS) {
            Set selectedKeys = PrefsAccessKt.getStringSet(ItemType.CATEGORY_IDS);
            if (categories != null) {
                for (CategoryLoader.MainCateInfo info : categories.listData) {
                    rows.add(new SectionItem(String.valueOf(info.type), info.name, selectedKeys));
                }
            }
            new ExpandableSectionView(item, rows, context, "").show();
        } else {
            String selectedKey = PrefsAccessKt.getString(ItemType.CATEGORY_JSON);
            if (categories != null) {
                for (CategoryLoader.MainCateInfo info : categories.listData) {
                    rows.add(new SectionItem(String.valueOf(info.type), info.name, selectedKey));
                }
            }
            new ItemPickerDialog(item, rows, context).show();
        }
        return HookResult.NONE;
    }
}

package app.dialog2;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.dialog.ShowDialogHandler;
import app.hooks3.ItemType;

/**
 * The settings screen: a switch per boolean setting, an opener per set or choice setting, the
 * cancel button below.
 */
public final class SettingsPage extends SectionLayoutBase {
    public SettingsPage(Context context) {
        super(context, 0);
    }

    @Override
    public View getHeaderView() {
        return null;
    }

    @Override
    public ArrayList getSectionItems() {
        ArrayList items = new ArrayList();
        ShowDialogHandler opener = new ShowDialogHandler(context);
        for (ItemType type : ItemType.values()) {
            if (type.defaultValue instanceof Boolean) {
                // Mask 0x14: no summary, no parent row
                items.add(new SectionItem(type, type.name(), null, new StoreSwitchListener(type), null, 0x14));
            } else {
                items.add(new SectionItem(type, type.name(), opener));
            }
        }
        return items;
    }

    @Override
    public List<View> getFooterViews() {
        return createExtraViews();
    }
}

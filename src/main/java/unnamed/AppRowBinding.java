/*
 * Binds one list row made of a container, three text views, an icon and a divider, and applies
 * fonts to the three text views. The constructor finds the views and marks the binding dirty. The
 * binding framework later calls executeBindings, which takes the pending flag under the object
 * lock. No variables or observable fields are bound, so markDirtyAndRefresh and invalidateAll are
 * the only things that make the row rebind.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bosch.myspin.launcherapp_jaguar.R;

public class AppRowBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts includesMap =
            null;
    /**
     * Only the icon and the divider are found by id, into slots 4 and 5; mapBindings fills the
     * other slots from the layout itself.
     */
    private static final SparseIntArray viewsWithIds =
            new SparseIntArray();
    static {
        viewsWithIds.put(R.id.apps_list_app_icon, 4);
        viewsWithIds.put(R.id.apps_list_app_divider, 5);
    }

    // views
    public final TextView appName;
    public final View divider;
    public final ImageView appIcon;
    public final TextView summaryText;
    public final TextView dateText;

    private final RelativeLayout rowLayout;
    // runtime
    private long pendingFlags = -1l;

    public AppRowBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Six slots: 0 is the root container, 1 the date, 2 the summary, 3 the name, 4 the icon
        // and 5 the divider.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, includesMap, viewsWithIds);
        this.appName = (TextView) bindings[3];
        this.appName.setTag(null);
        this.divider = (View) bindings[5];
        this.appIcon = (ImageView) bindings[4];
        this.summaryText = (TextView) bindings[2];
        this.summaryText.setTag(null);
        this.dateText = (TextView) bindings[1];
        this.dateText.setTag(null);
        this.rowLayout = (RelativeLayout) bindings[0];
        this.rowLayout.setTag(null);
        setRootTag(root);
        // rebind dirty flags
        markDirtyAndRefresh();
    }

    public void markDirtyAndRefresh() {
        synchronized (this) {
            // Only bit 0x1 is used; setting it means the next executeBindings applies all three
            // fonts again.
            pendingFlags = 0x1l;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (pendingFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flag is read and reset under the same lock that markDirtyAndRefresh uses, so a mark
        // made during this pass is either handled here or left for the next pass.
        synchronized (this) {
            dirtyFlags = pendingFlags;
            pendingFlags = 0;
        }
        if ((dirtyFlags & 0x1l) != 0) {
            TypefaceHelper.applyFont(this.appName, "light");
            TypefaceHelper.applyFont(this.summaryText, "medium");
            TypefaceHelper.applyFont(this.dateText, "light");
        }
    }

    public static AppRowBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry exactly this tag; a null or different tag throws before any view is
        // looked up.
        if (!"layout/apps_list_row_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AppRowBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        markDirtyAndRefresh();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The row has no variables, so every id is rejected.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}

/*
 * Binds a layout that is a single Space view, which is also the root; there is one slot and no id
 * or include maps. Marking the binding dirty sets the flag to 0x1, executeBindings clears it, and
 * hasPendingBindings reports it, as in the other list bindings.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Space;

public class DummyHeaderBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts includesMap =
            null;
    private static final SparseIntArray viewsWithIds =
            null;

    // views
    public final Space dummyHeader;

    // runtime
    private long pendingFlags = -1l;

    public DummyHeaderBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // With both maps null, the only slot, 0, holds the root.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, includesMap, viewsWithIds);
        this.dummyHeader = (Space) bindings[0];
        this.dummyHeader.setTag(null);
        setRootTag(root);
        // rebind dirty flags
        markDirtyAndRefresh();
    }

    public void markDirtyAndRefresh() {
        synchronized (this) {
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
        synchronized (this) {
            dirtyFlags = pendingFlags;
            pendingFlags = 0;
        }
    }

    public static DummyHeaderBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry exactly this tag; any other tag, including null, throws.
        if (!"layout/apps_list_dummy_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DummyHeaderBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        markDirtyAndRefresh();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}

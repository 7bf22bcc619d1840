/*
 * Gives typed access to the views of a submenu page: a main-page header bar, a list and the root
 * layout. The static bind method checks the root's layout tag and then constructs the binding. The
 * constructor collects the views through mapBindings into three slots and calls invalidateAll,
 * which marks the binding dirty and requests a rebind. The dirty flag is the only mutable state.
 * Each access to it is synchronized on the instance, so hasPendingBindings and executeBindings see
 * a consistent value.
 */
package unnamed;

import android.view.View;

import com.bosch.myspin.launcherapp_jaguar.R;

/**
 * SubmenuBinding for a subpage of the disconnected launcher.
 */
public class DisconnectedSubmenuBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Id-to-slot table for mapBindings: header_title_bar fills slot 1 and listView fills slot 2.
     * The root is not listed and lands in slot 0.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.header_title_bar, 1);
        sViewsWithIds.put(R.id.listView, 2);
    }
    // non-zero while bindings are pending
    private long mDirtyFlags = -1L;
    // views
    public final com.bosch.myspin.launcherapp.commonlib.launcher.disconnected.MainPageHeaderView headerTitleBar;
    public final android.widget.ListView listView;
    private final android.widget.RelativeLayout rootLayout;

    public DisconnectedSubmenuBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The slot count of 3 must cover every index used in sViewsWithIds. Raising an index there
        // without raising this count would leave it outside the array.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.headerTitleBar = (com.bosch.myspin.launcherapp.commonlib.launcher.disconnected.MainPageHeaderView) bindings[1];
        this.listView = (android.widget.ListView) bindings[2];
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // The root is reached through its binding tag rather than an id, and the tag is cleared
        // once the reference is held.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Replaces the initial -1L (all bits set) with just bit 0x1, so hasPendingBindings
                // stays true until executeBindings runs.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flag is read and reset in one locked step, so a concurrent invalidateAll either
            // lands before the reset or survives it for the next pass.
            mDirtyFlags = 0;
        }
    }

    public static DisconnectedSubmenuBinding bind(View root, android.databinding.DataBindingComponent bindingComponent) {
        // Only a root tagged with this exact layout string is accepted. Any other tag, including
        // null, throws before a binding is created.
        if (!"layout/disconnected_submenu_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new DisconnectedSubmenuBinding(bindingComponent, root);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable ids exist for this layout, so every call reports that nothing was set.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}

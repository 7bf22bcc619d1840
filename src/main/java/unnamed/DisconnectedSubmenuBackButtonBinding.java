/*
 * Holds direct references to the views of an inflated submenu page: a header, a list and the root
 * layout. It also tracks whether a rebind is pending. bind checks the root's layout tag and then
 * runs the constructor, which maps the view tree into a three-slot array, stores the views and
 * ends with invalidateAll. invalidateAll sets the dirty flag and asks for a rebind.
 * executeBindings later takes and clears that flag under the object lock, and hasPendingBindings
 * reads it under the same lock. The class accepts no variables and reports no field changes.
 */
package unnamed;

import android.view.View;

import com.bosch.myspin.launcherapp_jaguar.R;

/**
 * SubmenuBinding for a subpage of the disconnected launcher.
 */
public class DisconnectedSubmenuBackButtonBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view resource ids to slots in the array that mapBindings returns: the header goes to
     * slot 1 and the list to slot 2, and slot 0 is always the root.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.sub_page_header, 1);
        sViewsWithIds.put(R.id.listview, 2);
    }
    // non-zero while bindings are pending
    private long mDirtyFlags = -1L;
    // views
    public final android.widget.ListView listView;
    private final android.widget.RelativeLayout rootLayout;
    public final com.bosch.myspin.launcherapp.commonlib.launcher.disconnected.SubPageHeaderView subPageHeader;

    public DisconnectedSubmenuBackButtonBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Size 3 is the highest slot, 2, plus one. If a slot holds a view of another type, the
        // casts below fail with ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.listView = (android.widget.ListView) bindings[2];
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.subPageHeader = (com.bosch.myspin.launcherapp.commonlib.launcher.disconnected.SubPageHeaderView) bindings[1];
        setRootTag(root);
        // Runs last so that every final view field is assigned before a rebind is requested.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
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
            // Clearing the flag under the lock makes hasPendingBindings return false afterwards.
            // This layout binds no expressions, so resetting the flag is all this pass does.
            mDirtyFlags = 0;
        }
    }

    public static DisconnectedSubmenuBackButtonBinding bind(View root, android.databinding.DataBindingComponent bindingComponent) {
        // A null tag also fails this equals check, so the exception message then ends in "null".
        if (!"layout/disconnected_submenu_backbutton_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new DisconnectedSubmenuBackButtonBinding(bindingComponent, root);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returning false tells the caller that no variable id is accepted by this binding.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // False means that no observed field change is reported as needing a rebind.
        return false;
    }
}

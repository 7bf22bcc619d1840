/*
 * Binds the permission request page of the setup: a title, a subtitle, a container for the
 * permissions and the root layout. The title and subtitle get their fonts when bindings run. bind
 * checks the root's layout tag and runs the constructor. The constructor collects four views and
 * clears each one's binding tag, then calls invalidateAll to set dirty bit 0x1 and request a
 * rebind. executeBindings clears the flags under the lock and, when bit 0x1 was set, applies
 * "light" to the title and "medium" to the subtitle through TypefaceHelper.applyFont.
 */
package unnamed;

import android.view.View;

/**
 * Permission request layout of the setup.
 */
public class InitialSetupPermissionsBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // With no id map, mapBindings finds all four slots through binding tags. That is why every
        // view below has its tag cleared.
        sViewsWithIds = null;
    }
    // non-zero while bindings are pending
    private long mDirtyFlags = -1L;
    // views
    public final android.widget.RelativeLayout permissionsContainer;
    private final android.widget.RelativeLayout rootLayout;
    public final android.widget.TextView subtitleText;
    public final android.widget.TextView titleText;

    public InitialSetupPermissionsBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slots: root 0, permissions container 1, title 2, subtitle 3.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.titleText = (android.widget.TextView) bindings[2];
        this.titleText.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.permissionsContainer = (android.widget.RelativeLayout) bindings[1];
        // Like the other views here, the container is reached by tag, so its tag is nulled too.
        this.permissionsContainer.setTag(null);
        this.subtitleText = (android.widget.TextView) bindings[3];
        this.subtitleText.setTag(null);
        setRootTag(root);
        // Sets bit 0x1 and requests a rebind. The resulting executeBindings pass is what styles
        // the title and subtitle.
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
            mDirtyFlags = 0;
        }
        // Bit 0x1 is the only flag. The -1L start value and invalidateAll both set it, so
        // construction always leads to one styling pass.
        if((dirtyFlags & 0x1L) != 0) {
            TypefaceHelper.applyFont(this.titleText, "light");
            TypefaceHelper.applyFont(this.subtitleText, "medium");
        }
    }

    public static InitialSetupPermissionsBinding bind(View root, android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any root whose tag is not this layout's string, including a null tag, with a
        // RuntimeException.
        if (!"layout/initial_setup_permissions_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new InitialSetupPermissionsBinding(bindingComponent, root);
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

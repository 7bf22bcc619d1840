/*
 * Binds the setup welcome page: a logo, a title, a subtitle and a percent-based root layout. Both
 * texts get the same font key when bindings run. bind checks the root's layout tag and constructs
 * the binding. The constructor maps four slots, clears the tags of the views found by tag and
 * calls invalidateAll, which sets dirty bit 0x1 and requests a rebind. executeBindings clears the
 * flags under the lock and, when bit 0x1 was set, applies the "light" key to both title and
 * subtitle through TypefaceHelper.applyFont.
 */
package unnamed;

import android.view.View;

import com.bosch.myspin.launcherapp_jaguar.R;

/**
 * Logo and welcome text of the setup.
 */
public class InitialSetupWelcomeBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The logo is the only id-mapped view, at slot 3. The subtitle (slot 1), the title (slot
        // 2) and the root (slot 0) come through binding tags.
        sViewsWithIds.put(R.id.logo, 3);
    }
    // non-zero while bindings are pending
    private long mDirtyFlags = -1L;
    // views
    public final android.widget.ImageView logo;
    private final android.support.percent.PercentRelativeLayout rootLayout;
    /**
     * The subtitle field is private, so outside code can reach only the title and the logo.
     */
    private final android.widget.TextView subtitleText;
    public final android.widget.TextView titleText;

    public InitialSetupWelcomeBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four slots, indices 0 to 3, the highest being the logo's slot.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.titleText = (android.widget.TextView) bindings[2];
        // Views found by binding tag have their tags nulled here. The logo, found by id, keeps its
        // tag.
        this.titleText.setTag(null);
        this.logo = (android.widget.ImageView) bindings[3];
        this.rootLayout = (android.support.percent.PercentRelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.subtitleText = (android.widget.TextView) bindings[1];
        this.subtitleText.setTag(null);
        setRootTag(root);
        // The rebind requested here is what sets both text fonts, so it has to come after both
        // fields are assigned.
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
            // The flag is snapshotted and zeroed in one synchronized block so that the check below
            // works on a stable value.
            mDirtyFlags = 0;
        }
        // On the first pass the flag is 0x1, from the -1L start value or from invalidateAll, so
        // both texts are styled. A later pass without invalidation sees 0 and does nothing.
        if((dirtyFlags & 0x1L) != 0) {
            TypefaceHelper.applyFont(this.titleText, "light");
            TypefaceHelper.applyFont(this.subtitleText, "light");
        }
    }

    public static InitialSetupWelcomeBinding bind(View root, android.databinding.DataBindingComponent bindingComponent) {
        // A root with a different or missing tag throws a RuntimeException instead of being bound.
        if (!"layout/initial_setup_welcome_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new InitialSetupWelcomeBinding(bindingComponent, root);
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

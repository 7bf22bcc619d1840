/*
 * Binds the new-features dialog: a title, a feature list inside a content layout, a button and the
 * root layout. The button and title get fonts when bindings run. bind checks the root's layout tag
 * and runs the constructor. The constructor maps five slots, clears the tags of the views found by
 * tag and calls invalidateAll, which sets dirty bit 0x1 and requests a rebind. executeBindings
 * resets the flags under the lock and, when bit 0x1 was set, applies the "medium" key to both
 * button and title through TypefaceHelper.applyFont.
 */
package unnamed;

import android.view.View;

import com.bosch.myspin.launcherapp_jaguar.R;

/**
 * Dialog listing the new features of the launcher.
 */
public class LauncherCustomNewFeatDialogBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The content layout takes slot 3 and the feature list slot 4. The title (1), the button
        // (2) and the root (0) are found by binding tag.
        sViewsWithIds.put(R.id.linearLayout0, 3);
        sViewsWithIds.put(R.id.new_feat_list_view, 4);
    }
    // non-zero while bindings are pending
    private long mDirtyFlags = -1L;
    // views
    public final android.widget.Button button;
    public final android.widget.LinearLayout contentLayout;
    public final android.widget.ListView featureList;
    private final android.widget.RelativeLayout rootLayout;
    public final android.widget.TextView titleText;

    public LauncherCustomNewFeatDialogBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots cover indices 0 to 4. Slot 4 holds the feature list.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.button = (android.widget.Button) bindings[2];
        // The button was found by tag, so its tag is cleared. The content layout and feature list,
        // found by id, keep theirs.
        this.button.setTag(null);
        this.titleText = (android.widget.TextView) bindings[1];
        this.titleText.setTag(null);
        this.contentLayout = (android.widget.LinearLayout) bindings[3];
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.featureList = (android.widget.ListView) bindings[4];
        setRootTag(root);
        // Called after all five fields are set, because the requested rebind styles button and
        // titleText.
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
            // The locked swap ensures that each invalidation produces at most one styling pass,
            // and that an invalidation made after the swap is kept for the next pass.
            mDirtyFlags = 0;
        }
        // The flag is 0x1 after construction, so 0x1 & 0x1 = 1 and both views are styled. A pass
        // that finds 0 skips the calls.
        if((dirtyFlags & 0x1L) != 0) {
            TypefaceHelper.applyFont(this.button, "medium");
            TypefaceHelper.applyFont(this.titleText, "medium");
        }
    }

    public static LauncherCustomNewFeatDialogBinding bind(View root, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this dialog layout's tag. Any other value, including null, throws a
        // RuntimeException.
        if (!"layout/launcher_custom_new_feat_dialog_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new LauncherCustomNewFeatDialogBinding(bindingComponent, root);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // This dialog layout declares no variables, so every id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}

/*
 * Binds one entry of the new-features list: a title, a subtitle, an inner linear layout and the
 * root layout. The two texts get different font keys when bindings run. bind checks the root's
 * layout tag and then constructs the binding. The constructor maps four slots, clears the binding
 * tags of the root, title and subtitle, and calls invalidateAll, which sets dirty bit 0x1 and
 * requests a rebind. executeBindings zeroes the flags under the lock and, when bit 0x1 was set,
 * applies "medium" to the title and "light" to the subtitle.
 */
package unnamed;

import android.view.View;

import com.bosch.myspin.launcherapp_jaguar.R;

/**
 * Entry for each feature in the new feature dialog.
 */
public class LauncherCustomNewFeatDialogEntryBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The inner linear layout is the only id-mapped view, at slot 3. The title (1) and
        // subtitle (2) come from binding tags.
        sViewsWithIds.put(R.id.linearLayout, 3);
    }
    // non-zero while bindings are pending
    private long mDirtyFlags = -1L;
    // views
    public final android.widget.LinearLayout linearLayout;
    private final android.widget.LinearLayout rootLayout;
    public final android.widget.TextView subtitleText;
    public final android.widget.TextView titleText;

    public LauncherCustomNewFeatDialogEntryBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four slots: root 0, title 1, subtitle 2, inner layout 3.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.linearLayout = (android.widget.LinearLayout) bindings[3];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Only views located by tag get their tags nulled. The inner layout, found by id, is left
        // alone.
        this.rootLayout.setTag(null);
        this.titleText = (android.widget.TextView) bindings[1];
        this.titleText.setTag(null);
        this.subtitleText = (android.widget.TextView) bindings[2];
        this.subtitleText.setTag(null);
        setRootTag(root);
        // Requests the first rebind, which is what applies the entry's two fonts.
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
            // After this reset, hasPendingBindings returns false until invalidateAll sets bit 0x1
            // again.
            mDirtyFlags = 0;
        }
        // The -1L start value and invalidateAll both leave bit 0x1 set, so the first pass styles
        // both lines. A pass that reads 0 leaves them unchanged.
        if((dirtyFlags & 0x1L) != 0) {
            TypefaceHelper.applyFont(this.titleText, "medium");
            TypefaceHelper.applyFont(this.subtitleText, "light");
        }
    }

    public static LauncherCustomNewFeatDialogEntryBinding bind(View root, android.databinding.DataBindingComponent bindingComponent) {
        // Any root not tagged with this entry layout's string, or with no tag at all, throws a
        // RuntimeException naming the tag.
        if (!"layout/launcher_custom_new_feat_dialog_entry_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new LauncherCustomNewFeatDialogEntryBinding(bindingComponent, root);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared for the entry, so every id gets false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false means that field changes never mark this binding dirty.
        return false;
    }
}

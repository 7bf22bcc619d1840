/*
 * Binds one row of the version page: a title, a subtitle, an update progress indicator and the
 * root layout. bind requires the root's layout tag and then constructs the binding. The
 * constructor maps four views, clears the tags of those found by tag, and calls invalidateAll to
 * mark bit 0x1 dirty and request a rebind. When executeBindings runs, it swaps the flags to zero
 * under the lock. If bit 0x1 was set, it applies the "medium" style key to the title and "light"
 * to the subtitle through TypefaceHelper.applyFont.
 */
package unnamed;

import android.view.View;

import com.bosch.myspin.launcherapp_jaguar.R;

/**
 * Row of the version page of the disconnected launcher.
 */
public class DisconnectedVersionFragRowBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The progress bar is the only view listed by id and takes slot 3. The title (slot 1) and
        // subtitle (slot 2) are reached through binding tags.
        sViewsWithIds.put(R.id.whitelist_update_indicator, 3);
    }
    // non-zero while bindings are pending
    private long mDirtyFlags = -1L;
    // views
    private final android.widget.RelativeLayout rootLayout;
    public final android.widget.TextView subtitleText;
    public final android.widget.ProgressBar updateIndicator;
    public final android.widget.TextView titleText;

    public DisconnectedVersionFragRowBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The array size of 4 must exceed the largest slot index, 3, so that every view fits.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.subtitleText = (android.widget.TextView) bindings[2];
        this.subtitleText.setTag(null);
        // The progress bar's tag is not cleared because it was found by id, not by a binding tag.
        this.updateIndicator = (android.widget.ProgressBar) bindings[3];
        this.titleText = (android.widget.TextView) bindings[1];
        this.titleText.setTag(null);
        setRootTag(root);
        // The first rebind requested here is what applies the row's fonts. Without it, the text
        // views keep whatever typeface the layout gave them.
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
            // Resetting under the lock means that a second executeBindings with no new
            // invalidation finds 0 and skips the font calls.
            mDirtyFlags = 0;
        }
        // For example, flags 0x1 give 0x1 & 0x1 = 1, so the fonts are applied, while flags 0 give
        // 0 and nothing happens.
        if((dirtyFlags & 0x1L) != 0) {
            TypefaceHelper.applyFont(this.titleText, "medium");
            TypefaceHelper.applyFont(this.subtitleText, "light");
        }
    }

    public static DisconnectedVersionFragRowBinding bind(View root, android.databinding.DataBindingComponent bindingComponent) {
        // Any root not tagged with this row layout string throws, so bind cannot be used with a
        // view from a different layout.
        if (!"layout/disconnected_version_frag_row_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new DisconnectedVersionFragRowBinding(bindingComponent, root);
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

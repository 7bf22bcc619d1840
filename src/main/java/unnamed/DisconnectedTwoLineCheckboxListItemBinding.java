/*
 * Wraps a two-line list row with a checkbox image and sets the fonts of its two text lines when
 * bindings execute. bind validates the root's layout tag and calls the constructor. The
 * constructor pulls four views out of the tree, clears the binding tags of the views found by tag,
 * and calls invalidateAll. That sets dirty bit 0x1 and requests a rebind. executeBindings then
 * takes and clears the flags under the lock. When bit 0x1 was set, it passes each text view to
 * TypefaceHelper.applyFont with its style key.
 */
package unnamed;

import android.support.v7.appcompat.R;
import android.view.View;

/**
 * Two-line list item with a checkbox. Used in the disconnected launcher as a list entry.
 */
public class DisconnectedTwoLineCheckboxListItemBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the checkbox has an id entry (slot 3). Slots 1 and 2, the text views, and slot 0,
        // the root, are located through binding tags.
        sViewsWithIds.put(R.id.checkbox, 3);
    }
    // non-zero while bindings are pending
    private long mDirtyFlags = -1L;
    // views
    public final android.widget.ImageView checkBox;
    private final android.widget.RelativeLayout rootLayout;
    public final android.widget.TextView subtitleText;
    public final android.widget.TextView titleText;

    public DisconnectedTwoLineCheckboxListItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four slots cover indices 0 to 3. Index 3 is the highest value in the id map.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.checkBox = (android.widget.ImageView) bindings[3];
        this.titleText = (android.widget.TextView) bindings[2];
        // The title and subtitle came from binding tags, so their tags are nulled after capture.
        // The checkbox, found by id, keeps its tag.
        this.titleText.setTag(null);
        this.subtitleText = (android.widget.TextView) bindings[1];
        this.subtitleText.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Called last so that the first executeBindings sees both text fields assigned before it
        // applies fonts to them.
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
        // Bit 0x1 is the only flag in use. It is set by invalidateAll and by the initial -1L
        // (since -1 & 1 = 1), so the first pass always restyles both lines. A pass with flags 0
        // leaves them alone.
        if((dirtyFlags & 0x1L) != 0) {
            // The title gets the "light" key and the subtitle the "medium" key. Swapping the
            // arguments changes which line gets which style.
            TypefaceHelper.applyFont(this.titleText, "light");
            TypefaceHelper.applyFont(this.subtitleText, "medium");
        }
    }

    public static DisconnectedTwoLineCheckboxListItemBinding bind(View root, android.databinding.DataBindingComponent bindingComponent) {
        // A view inflated from another layout, or carrying no tag, is rejected here with a
        // RuntimeException that includes the actual tag.
        if (!"layout/disconnected_two_line_checkbox_list_item_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new DisconnectedTwoLineCheckboxListItemBinding(bindingComponent, root);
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

/*
 * Binds a guide navigation bar made of a title text and next and previous arrow images. When
 * bindings run, it styles the title. bind checks the root's layout tag and then runs the
 * constructor. The constructor maps four slots, clears the binding tags of the root and title, and
 * calls invalidateAll. That sets dirty bit 0x1 and requests a rebind. executeBindings takes and
 * clears the flags under the lock and, when bit 0x1 was set, calls TypefaceHelper.applyFont on the
 * title with the "medium" key.
 */
package unnamed;

import android.view.View;

import com.bosch.myspin.launcherapp_jaguar.R;

/**
 * Navigation bar with title and page arrows for the guides.
 */
public class GuidesNavigationBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.next_page_arrow, 2);
        // Next arrow goes to slot 2 and previous arrow to slot 3. The title, at slot 1, is found
        // through its binding tag instead.
        sViewsWithIds.put(R.id.setup_previous_page_arrow, 3);
    }
    // non-zero while bindings are pending
    private long mDirtyFlags = -1L;
    // views
    public final android.widget.ImageView nextPageArrow;
    public final android.widget.ImageView previousPageArrow;
    private final android.widget.RelativeLayout rootLayout;
    public final android.widget.TextView titleText;

    public GuidesNavigationBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four slots: root 0, title 1, next arrow 2, previous arrow 3.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nextPageArrow = (android.widget.ImageView) bindings[2];
        this.titleText = (android.widget.TextView) bindings[1];
        // The title's binding tag is cleared because it was located by tag, not by id. The arrows
        // keep theirs.
        this.titleText.setTag(null);
        this.previousPageArrow = (android.widget.ImageView) bindings[3];
        setRootTag(root);
        // Must follow the field assignments, since the rebind it requests reads titleText.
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
            // The snapshot is taken inside the lock so that the flag check below uses a value no
            // other thread can change halfway through.
            mDirtyFlags = 0;
        }
        // Only bit 0x1 exists. It is set by the initial -1L and by invalidateAll, so the title is
        // styled on the first pass after construction.
        if((dirtyFlags & 0x1L) != 0) {
            TypefaceHelper.applyFont(this.titleText, "medium");
        }
    }

    public static GuidesNavigationBinding bind(View root, android.databinding.DataBindingComponent bindingComponent) {
        // Throws a RuntimeException for any root whose tag differs from this layout's, including
        // an untagged root.
        if (!"layout/guides_navigation_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new GuidesNavigationBinding(bindingComponent, root);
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

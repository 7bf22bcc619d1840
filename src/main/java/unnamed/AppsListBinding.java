/*
 * Binds the apps list layout: a frame container holding a background image, an overlay list view
 * and a sticky header. Beyond finding those views there is nothing to bind, so executeBindings
 * changes no view and only clears the pending flag. markDirtyAndRefresh still matters, because a
 * parent binding calls it and then waits on hasPendingBindings.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bosch.myspin.feature.newhmiapps.appslist.OverlayListView;
import com.bosch.myspin.feature.newhmiapps.appslist.StickyHeader;
import com.bosch.myspin.launcherapp_jaguar.R;

public class AppsListBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts includesMap =
            null;
    private static final SparseIntArray viewsWithIds =
            new SparseIntArray();
    static {
        // Slots 1 to 3 are found by id; slot 0 is the root container.
        viewsWithIds.put(R.id.apps_list_blurry_background_image, 1);
        viewsWithIds.put(R.id.apps_list_scroll_view, 2);
        viewsWithIds.put(R.id.sticky_header, 3);
    }

    // views
    public final ImageView blurryBackground;
    public final OverlayListView appsListView;
    public final StickyHeader stickyHeader;

    private final FrameLayout scrollContainer;
    // runtime
    private long pendingFlags = -1l;

    public AppsListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, includesMap, viewsWithIds);
        this.blurryBackground = (ImageView) bindings[1];
        this.appsListView = (OverlayListView) bindings[2];
        this.scrollContainer = (FrameLayout) bindings[0];
        this.scrollContainer.setTag(null);
        this.stickyHeader = (StickyHeader) bindings[3];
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
            // Clearing the flag is the whole pass; afterwards hasPendingBindings returns false.
            pendingFlags = 0;
        }
    }

    public static AppsListBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry exactly this tag; any other tag, including null, throws.
        if (!"layout/apps_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AppsListBinding(bindingComponent, view);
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

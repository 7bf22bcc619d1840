/*
 * Binds a fragment layout made of a frame container, a header view and two included layouts, and
 * keeps the bindings of the included layouts in step with its own. Marking dirty, checking for
 * pending work and running bindings each act on this binding first, then on the vehicle container
 * binding and then on the apps list binding. A refresh of the parent therefore reaches both
 * children. It has no variables and sets nothing on its own views.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.bosch.myspin.launcherapp.commonlib.launcher.disconnected.MainPageHeaderView;
import com.bosch.myspin.launcherapp_jaguar.R;

public class AppsFragmentBinding extends ViewDataBinding {

    /**
     * Four slots in all; both includes are declared on slot 0, the root container.
     */
    private static final ViewDataBinding.IncludedLayouts includesMap =
            new ViewDataBinding.IncludedLayouts(
                    4);
    private static final SparseIntArray viewsWithIds;
    static {
        // Slot 1 gets the vehicle container layout and slot 2 the apps list layout, each as a
        // child binding rather than a plain view.
        includesMap.setIncludes(
                0,
                new String[]{"vehicle_layout_container", "apps_list"},
                new int[]{1, 2},
                new int[]{R.layout.vehicle_layout_container, R.layout.apps_list});
        viewsWithIds = new SparseIntArray();
        // The header is found by id into slot 3.
        viewsWithIds.put(R.id.header_title_bar, 3);
    }

    // views
    public final MainPageHeaderView headerTitleBar;

    private final VehicleLayoutContainerBinding vehicleLayoutContainer;
    private final AppsListBinding appsList;
    // runtime
    private long pendingFlags = -1l;
    private final FrameLayout container;

    public AppsFragmentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, includesMap, viewsWithIds);
        this.headerTitleBar = (MainPageHeaderView) bindings[3];
        this.vehicleLayoutContainer = (VehicleLayoutContainerBinding) bindings[1];
        this.container = (FrameLayout) bindings[0];
        this.container.setTag(null);
        this.appsList = (AppsListBinding) bindings[2];
        setRootTag(root);
        // rebind dirty flags
        markDirtyAndRefresh();
    }

    public void markDirtyAndRefresh() {
        synchronized (this) {
            pendingFlags = 0x1l;
        }
        // The children are marked dirty after the own flag is set and before requestRebind, so one
        // rebind pass covers all three bindings.
        vehicleLayoutContainer.markDirty();
        appsList.markDirtyAndRefresh();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (pendingFlags != 0) {
                return true;
            }
        }
        // A child with pending work makes the whole fragment binding pending, even when its own
        // flag is clear.
        if (vehicleLayoutContainer.hasPendingBindings()) {
            return true;
        }
        if (appsList.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = pendingFlags;
            pendingFlags = 0;
        }
        
        // The children run their pending bindings in a fixed order: the vehicle container first,
        // then the apps list.
        vehicleLayoutContainer.executePendingBindings();
        appsList.executePendingBindings();
    }

    public static AppsFragmentBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry exactly this tag; any other tag, including null, throws.
        if (!"layout/apps_fragment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AppsFragmentBinding(bindingComponent, view);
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

/*
 * Binds a layout whose root is itself a frame layout container, exposing it as
 * vehicleLayoutContainer. Nothing is applied on rebind; markDirty sets and executeBindings clears
 * the pending flag.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

public class VehicleLayoutContainerBinding extends android.databinding.ViewDataBinding {

  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // No view is looked up by ID, so the map is null and the single view comes from the root slot.
    sViewsWithIds = null;
  }

  private long mDirtyFlags = -1L;
  public final FrameLayout vehicleLayoutContainer;

  public VehicleLayoutContainerBinding(final android.databinding.DataBindingComponent bindingComponent,
                                       final View root) {
    super(bindingComponent, root, 0);
    // One slot, index 0, which is the root itself.
    final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
    vehicleLayoutContainer = (FrameLayout) bindings[0];
    // The root's tag is cleared once it has been matched.
    vehicleLayoutContainer.setTag(null);
    setRootTag(root);
    markDirty();
  }

  public void markDirty() {
    synchronized (this) {
      mDirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      // Only the reset matters; hasPendingBindings returns false afterwards.
      mDirtyFlags = 0;
    }
  }

  public static VehicleLayoutContainerBinding bind(final View view,
                                                   final android.databinding.DataBindingComponent bindingComponent) {
    // Any tag other than this layout's throws.
    if (!"layout/vehicle_layout_container_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new VehicleLayoutContainerBinding(bindingComponent, view);
  }
  private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;

  @Override
  public void invalidateAll() {
    markDirty();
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

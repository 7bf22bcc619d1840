package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.bosch.myspin.feature.newhmiapps.vehiclelayout.VehicleLayoutPage;
import com.bosch.myspin.launcherapp_jaguar.R;

/**
 * Binds a vehicle layout page whose root is a VehicleLayoutPage holding two linear rows. The rows
 * are fetched by ID and exposed, while the page root stays private. Rebinding only resets the
 * dirty flag that markDirty sets.
 */
public class VehicleLayoutPageBinding extends android.databinding.ViewDataBinding {

  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The rows sit at slots 1 and 2 by ID, so they keep their tags.
    sViewsWithIds.put(R.id.vehicle_layout_page_container_row_1, 1);
    sViewsWithIds.put(R.id.vehicle_layout_page_container_row_2, 2);
  }

  private long mDirtyFlags = -1L;
  private final VehicleLayoutPage page;
  public final LinearLayout row1;

  public final LinearLayout row2;

  public VehicleLayoutPageBinding(final android.databinding.DataBindingComponent bindingComponent, final View root) {
    super(bindingComponent, root, 0);
    // Three slots: the page plus two rows.
    final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
    // The root at slot 0 is the page itself and the only view whose tag is cleared.
    page = (VehicleLayoutPage) bindings[0];
    page.setTag(null);
    row1 = (LinearLayout) bindings[1];
    row2 = (LinearLayout) bindings[2];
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
      // Only the reset matters; nothing in the page is updated here.
      mDirtyFlags = 0;
    }
  }

  public static VehicleLayoutPageBinding bind(final View view,
                                              final android.databinding.DataBindingComponent bindingComponent) {
    // Throws if the view is not tagged as this layout.
    if (!"layout/vehicle_layout_page_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new VehicleLayoutPageBinding(bindingComponent, view);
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

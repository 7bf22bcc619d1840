package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bosch.myspin.launcherapp_jaguar.R;

/**
 * Binds a vehicle layout element made of an app icon and a label inside a linear root, and applies
 * the "light" font to the label during a rebind. bind validates the tag first. The dirty flag set
 * by markDirty decides whether executeBindings touches the label.
 */
public class VehicleLayoutElementBinding extends android.databinding.ViewDataBinding {

  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The icon is found by ID at slot 2. The label at slot 1 is found by tag, so only its tag and
    // the root's are cleared.
    sViewsWithIds.put(R.id.vehicle_layout_app_icon, 2);
  }

  /**
   * -1 keeps a pass pending until the first executeBindings.
   */
  private long mDirtyFlags = -1L;
  public final ImageView appIcon;

  public final TextView label;

  /**
   * Public here, unlike the private roots of the other bindings, so callers can reach the root
   * layout directly.
   */
  public final LinearLayout rootLayout;

  public VehicleLayoutElementBinding(final android.databinding.DataBindingComponent bindingComponent,
                                     final View root) {
    super(bindingComponent, root, 0);
    final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
    appIcon = (ImageView) bindings[2];
    label = (TextView) bindings[1];
    label.setTag(null);
    rootLayout = (LinearLayout) bindings[0];
    rootLayout.setTag(null);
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
      mDirtyFlags = 0;
    }
    // Passes for 1 or -1 and skips the font at 0.
    if ((dirtyFlags & 0x1L) != 0) {

      TypefaceHelper.applyFont(this.label, "light");
    }
  }

  public static VehicleLayoutElementBinding bind(final View view,
                                                 final android.databinding.DataBindingComponent bindingComponent) {
    // Throws on a view from any other layout.
    if (!"layout/vehicle_layout_element_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new VehicleLayoutElementBinding(bindingComponent, view);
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

/*
 * Binds a paged vehicle layout screen inside a relative root. It holds a view pager, left and
 * right scroll detector frames each with an indicator image, and a page indicator. All six
 * children are fetched by ID into fixed slots after bind checks the root tag. Rebinding does no
 * view work; the dirty flag only tracks whether a pass is pending.
 */
package unnamed;

import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bosch.myspin.launcherapp.commonlib.utils.indicator.VehicleLayoutPageIndicator;
import com.bosch.myspin.launcherapp_jaguar.R;

public class VehicleLayoutBinding extends android.databinding.ViewDataBinding {

  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slot 1 holds the pager, slots 2 and 3 the left detector and its indicator, slots 4 and 5 the
    // right pair, and slot 6 the page indicator. The constructor's casts must follow this order.
    sViewsWithIds.put(R.id.vehicle_layout_view_pager, 1);
    sViewsWithIds.put(R.id.left_scroll_detector_view, 2);
    sViewsWithIds.put(R.id.left_scroll_detector_view_indicator, 3);
    sViewsWithIds.put(R.id.right_scroll_detector_view, 4);
    sViewsWithIds.put(R.id.right_scroll_detector_view_indicator, 5);
    sViewsWithIds.put(R.id.vehicle_page_indicator, 6);
  }

  private long mDirtyFlags = -1L;
  public final FrameLayout leftScrollDetector;

  public final ImageView leftScrollDetectorIndicator;

  private final RelativeLayout rootLayout;
  public final FrameLayout rightScrollDetector;

  public final ImageView rightScrollDetectorIndicator;

  public final ViewPager vehicleLayoutViewPager;

  public final VehicleLayoutPageIndicator vehiclePageIndicator;

  public VehicleLayoutBinding(final android.databinding.DataBindingComponent bindingComponent, final View root) {
    super(bindingComponent, root, 0);
    // Seven slots: the root at 0 plus the six IDs above.
    final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
    leftScrollDetector = (FrameLayout) bindings[2];
    leftScrollDetectorIndicator = (ImageView) bindings[3];
    rootLayout = (RelativeLayout) bindings[0];
    // Only the root's tag is cleared, since every child was found by ID.
    rootLayout.setTag(null);
    rightScrollDetector = (FrameLayout) bindings[4];
    rightScrollDetectorIndicator = (ImageView) bindings[5];
    vehicleLayoutViewPager = (ViewPager) bindings[1];
    vehiclePageIndicator = (VehicleLayoutPageIndicator) bindings[6];
    setRootTag(root);
    markDirty();
  }

  /**
   * Sets the flag to 1 and asks for a rebind; executeBindings later resets it to 0.
   */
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
      // The snapshot is never read. The reset to 0 is what makes hasPendingBindings false after a
      // pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }

  public static VehicleLayoutBinding bind(final View view,
                                          final android.databinding.DataBindingComponent bindingComponent) {
    // Throws for a view not tagged as this layout.
    if (!"layout/vehicle_layout_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new VehicleLayoutBinding(bindingComponent, view);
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

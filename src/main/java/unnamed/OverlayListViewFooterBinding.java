/*
 * Binds a list footer layout holding a text and a divider, and applies the "medium" font to the
 * footer text whenever a rebind runs with the dirty bit set. bind validates the root tag first.
 * The constructor fills three fields from a three-slot array, and the dirty flag links markDirty
 * to executeBindings.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bosch.myspin.launcherapp_jaguar.R;

public class OverlayListViewFooterBinding extends android.databinding.ViewDataBinding {

  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The divider is found by ID at slot 2. footerText at slot 1 is found by tag, hence only its
    // tag and the root's are cleared.
    sViewsWithIds.put(R.id.apps_list_app_divider, 2);
  }

  /**
   * -1 makes hasPendingBindings true until the first executeBindings resets it to 0.
   */
  private long mDirtyFlags = -1L;
  public final TextView footerText;

  public final View appsListAppDivider;

  private final LinearLayout rootLayout;

  public OverlayListViewFooterBinding(final android.databinding.DataBindingComponent bindingComponent, final View root) {
    super(bindingComponent, root, 0);
    final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
    footerText = (TextView) bindings[1];
    footerText.setTag(null);
    appsListAppDivider = (View) bindings[2];
    rootLayout = (LinearLayout) bindings[0];
    rootLayout.setTag(null);
    setRootTag(root);
    // Marking dirty at construction makes the first binding pass apply the font.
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
    // With mDirtyFlags at 1 or -1 the bit test passes; at 0 no font is applied.
    if ((dirtyFlags & 0x1L) != 0) {

      TypefaceHelper.applyFont(this.footerText, "medium");
    }
  }

  public static OverlayListViewFooterBinding bind(final View view,
                                                  final android.databinding.DataBindingComponent bindingComponent) {
    // Any other tag, including none, ends in a RuntimeException.
    if (!"layout/overlay_list_view_footer_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new OverlayListViewFooterBinding(bindingComponent, view);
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

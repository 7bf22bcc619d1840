/*
 * Binds an activity layout made of a relative root, a status bar background view and a fragment
 * container, giving typed access to the last two. There is nothing to apply on rebind:
 * executeBindings only resets the dirty flag, so markDirty and hasPendingBindings just track
 * whether a pass is pending.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.bosch.myspin.launcherapp_jaguar.R;

public class QsgActivityBinding extends android.databinding.ViewDataBinding {

  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Both child views are found by ID at slots 1 and 2, so neither has its tag cleared; only the
    // root at slot 0 does.
    sViewsWithIds.put(R.id.status_bar_bg, 1);
    sViewsWithIds.put(R.id.qsg_fragment_container, 2);
  }

  private long mDirtyFlags = -1L;
  private final RelativeLayout rootLayout;
  public final FrameLayout qsgFragmentContainer;

  public final View statusBarBg;

  public QsgActivityBinding(final android.databinding.DataBindingComponent bindingComponent, final View root) {
    super(bindingComponent, root, 0);
    // Three slots: the root plus the two IDs above.
    final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
    rootLayout = (RelativeLayout) bindings[0];
    rootLayout.setTag(null);
    qsgFragmentContainer = (FrameLayout) bindings[2];
    statusBarBg = (View) bindings[1];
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
      // The snapshot is never read; only the reset to 0 matters, which makes hasPendingBindings
      // return false afterwards.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }

  public static QsgActivityBinding bind(final View view,
                                        final android.databinding.DataBindingComponent bindingComponent) {
    // Rejects any view whose tag is not this layout's, with the tag it found in the message.
    if (!"layout/qsg_activity_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new QsgActivityBinding(bindingComponent, view);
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

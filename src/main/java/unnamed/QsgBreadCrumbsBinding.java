/*
 * Binds a breadcrumb strip of four BreadCrumb views separated by three arrow images inside a
 * percent-based relative layout. All seven children are fetched by ID into fixed slots, and bind
 * checks the root tag before building. Rebinding does no view work: executeBindings only clears
 * the dirty flag that markDirty sets.
 */
package unnamed;

import android.support.percent.PercentRelativeLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import com.bosch.myspin.launcherapp.commonlib.launcher.guide.BreadCrumb;
import com.bosch.myspin.launcherapp_jaguar.R;

public class QsgBreadCrumbsBinding extends android.databinding.ViewDataBinding {

  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slots alternate crumb and arrow along the strip. Odd slots 1, 3, 5 and 7 hold crumbs, and
    // even slots 2, 4 and 6 hold arrows, matching the casts in the constructor.
    sViewsWithIds.put(R.id.bread_crumb1, 1);
    sViewsWithIds.put(R.id.arrow1, 2);
    sViewsWithIds.put(R.id.bread_crumb2, 3);
    sViewsWithIds.put(R.id.arrow2, 4);
    sViewsWithIds.put(R.id.bread_crumb3, 5);
    sViewsWithIds.put(R.id.arrow3, 6);
    sViewsWithIds.put(R.id.bread_crumb4, 7);
  }

  private long mDirtyFlags = -1L;
  public final ImageView arrow1;

  public final ImageView arrow2;

  public final ImageView arrow3;

  public final BreadCrumb breadCrumb1;

  public final BreadCrumb breadCrumb2;

  public final BreadCrumb breadCrumb3;

  public final BreadCrumb breadCrumb4;

  private final PercentRelativeLayout rootLayout;

  public QsgBreadCrumbsBinding(final android.databinding.DataBindingComponent bindingComponent, final View root) {
    super(bindingComponent, root, 0);
    // Eight slots: the root at 0 plus seven children.
    final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
    arrow1 = (ImageView) bindings[2];
    arrow2 = (ImageView) bindings[4];
    arrow3 = (ImageView) bindings[6];
    breadCrumb1 = (BreadCrumb) bindings[1];
    breadCrumb2 = (BreadCrumb) bindings[3];
    breadCrumb3 = (BreadCrumb) bindings[5];
    breadCrumb4 = (BreadCrumb) bindings[7];
    rootLayout = (PercentRelativeLayout) bindings[0];
    // Only the root's tag is cleared, since the children were found by ID.
    rootLayout.setTag(null);
    setRootTag(root);
    markDirty();
  }

  public void markDirty() {
    synchronized (this) {
      mDirtyFlags = 1L;
    }
    // Sets the flag to 1 before asking for a rebind, so hasPendingBindings stays true until
    // executeBindings runs.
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
  }

  public static QsgBreadCrumbsBinding bind(final View view,
                                           final android.databinding.DataBindingComponent bindingComponent) {
    if (!"layout/qsg_bread_crumbs_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new QsgBreadCrumbsBinding(bindingComponent, view);
  }
  private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;

  @Override
  public void invalidateAll() {
    markDirty();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No variables are declared, so false for every id.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}

/*
 * Holds the row of setup bread crumbs: four crumb views alternating with three arrow images in one
 * percent-based root layout. bind checks the root's layout tag and constructs the binding. The
 * constructor maps eight slots, clears the root's binding tag and calls invalidateAll, which sets
 * dirty bit 0x1 and requests a rebind. executeBindings just clears the flags under the lock,
 * because no view is bound to data. Callers work with the crumbs and arrows directly through the
 * public fields.
 */
package unnamed;

import android.support.percent.PercentRelativeLayout;
import android.view.View;
import android.widget.ImageView;

import com.bosch.myspin.launcherapp.commonlib.launcher.guide.BreadCrumb;
import com.bosch.myspin.launcherapp_jaguar.R;

/**
 * Bread crumbs of the setup.
 */
public class InitialSetupBreadCrumbsBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots follow the on-screen order: crumb1 1, arrow1 2, crumb2 3, arrow2 4, crumb3 5,
        // arrow3 6, crumb4 7. Slot 0 is the root.
        sViewsWithIds.put(R.id.bread_crumb1, 1);
        sViewsWithIds.put(R.id.arrow1, 2);
        sViewsWithIds.put(R.id.bread_crumb2, 3);
        sViewsWithIds.put(R.id.arrow2, 4);
        sViewsWithIds.put(R.id.bread_crumb3, 5);
        sViewsWithIds.put(R.id.arrow3, 6);
        sViewsWithIds.put(R.id.bread_crumb4, 7);
    }
    // non-zero while bindings are pending
    private long mDirtyFlags = -1L;
    // views
    public final ImageView arrow1;
    public final ImageView arrow2;
    public final ImageView arrow3;
    public final BreadCrumb breadCrumb1;
    public final BreadCrumb breadCrumb2;
    public final BreadCrumb breadCrumb3;
    public final BreadCrumb breadCrumb4;
    private final PercentRelativeLayout rootLayout;

    public InitialSetupBreadCrumbsBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Eight slots cover indices 0 to 7. Adding a crumb would need a new id entry and a larger
        // count here.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        // Arrows sit in the even slots 2, 4 and 6, between the crumbs in the odd slots 1, 3, 5 and
        // 7.
        this.arrow1 = (ImageView) bindings[2];
        this.arrow2 = (ImageView) bindings[4];
        this.arrow3 = (ImageView) bindings[6];
        this.breadCrumb1 = (BreadCrumb) bindings[1];
        this.breadCrumb2 = (BreadCrumb) bindings[3];
        this.breadCrumb3 = (BreadCrumb) bindings[5];
        this.breadCrumb4 = (BreadCrumb) bindings[7];
        this.rootLayout = (PercentRelativeLayout) bindings[0];
        // Only the root is found by binding tag, so it is the only view whose tag is cleared.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the dirty bit and requests a rebind, so hasPendingBindings returns true until
        // executeBindings runs.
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
            // This layout has no bound expressions, so clearing the flag is the whole pass.
            mDirtyFlags = 0;
        }
    }

    public static InitialSetupBreadCrumbsBinding bind(View root, android.databinding.DataBindingComponent bindingComponent) {
        // A root from another layout, or one with no tag, causes a RuntimeException that names the
        // tag it had.
        if (!"layout/initial_setup_bread_crumbs_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new InitialSetupBreadCrumbsBinding(bindingComponent, root);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable is declared for this layout, so every id gets false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}

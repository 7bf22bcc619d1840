/*
 * Exposes the header, web view and bottom bar of a web-view page, together with its root layout.
 * bind accepts only a root tagged with this layout and passes it to the constructor. The
 * constructor fills four slots via mapBindings and then calls invalidateAll. invalidateAll marks
 * the single dirty bit and requests a rebind. executeBindings only clears that bit under the lock,
 * because no view is bound to data here. setVariable and onFieldChange both return false.
 */
package unnamed;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.bosch.myspin.launcherapp.commonlib.launcher.disconnected.SubPageHeaderView;
import com.bosch.myspin.launcherapp_jaguar.R;

/**
 * Layout of the disconnected launcher for the webview.
 */
public class DisconnectedWebviewFragBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 1 to 3 come from ids: header, web view, bottom bar. Only slot 0, the root, relies on
     * its binding tag.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.sub_page_header, 1);
        sViewsWithIds.put(R.id.disconnected_webview, 2);
        sViewsWithIds.put(R.id.web_view_bottom_bar, 3);
    }
    // non-zero while bindings are pending
    private long mDirtyFlags = -1L;
    // views
    public final FrameLayout bottomBar;
    public final WebView webView;
    private final RelativeLayout rootLayout;
    public final SubPageHeaderView subPageHeader;

    public DisconnectedWebviewFragBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Size 4 holds slot 0 plus the three id slots.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.webView = (android.webkit.WebView) bindings[2];
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Only the root had a binding tag to clear. The three id-mapped views keep their tags as
        // they were.
        this.rootLayout.setTag(null);
        this.subPageHeader = (SubPageHeaderView) bindings[1];
        this.bottomBar = (FrameLayout) bindings[3];
        setRootTag(root);
        // Marks the binding dirty so that hasPendingBindings returns true until the requested
        // rebind runs.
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
            // After this locked swap, hasPendingBindings returns false until the next
            // invalidateAll. No view changes in this pass.
            mDirtyFlags = 0;
        }
    }

    public static DisconnectedWebviewFragBinding bind(View root, android.databinding.DataBindingComponent bindingComponent) {
        // The expected tag names this exact layout. A mismatched or null tag throws a
        // RuntimeException instead of producing a half-mapped binding.
        if (!"layout/disconnected_webview_frag_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new DisconnectedWebviewFragBinding(bindingComponent, root);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // This layout declares no variables, so any id is refused with false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is tracked, so nothing triggers a rebind through this path.
        return false;
    }
}

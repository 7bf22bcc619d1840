/*
 * Binds the setup page that shows a web view above a checkbox, and styles the checkbox text. bind
 * accepts only a root with this layout's tag and constructs the binding. The constructor takes
 * three slots and clears the binding tags of the checkbox and root. It then calls invalidateAll,
 * which sets dirty bit 0x1 and requests a rebind. executeBindings resets the flags under the lock
 * and, when bit 0x1 was set, calls TypefaceHelper.applyFont on the checkbox with the "medium" key.
 */
package unnamed;

import android.view.View;

import com.bosch.myspin.launcherapp_jaguar.R;

/**
 * Webview + checkbox of the setup.
 */
public class InitialSetupWebviewWithCheckboxBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the web view is listed by id, at slot 2. The checkbox at slot 1 and the root at
        // slot 0 are found by binding tag.
        sViewsWithIds.put(R.id.initial_setup_web_view, 2);
    }
    // non-zero while bindings are pending
    private long mDirtyFlags = -1L;
    // views
    public final android.widget.CheckBox checkBox;
    private final android.widget.RelativeLayout rootLayout;
    public final android.webkit.WebView webView;

    public InitialSetupWebviewWithCheckboxBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots cover indices 0 to 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.checkBox = (android.widget.CheckBox) bindings[1];
        // The checkbox came from a binding tag, so its tag is nulled. The web view, found by id,
        // is left as it was.
        this.checkBox.setTag(null);
        this.webView = (android.webkit.WebView) bindings[2];
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Must run after checkBox is assigned, since the rebind it requests passes checkBox to
        // applyFont.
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
            // Zeroing under the lock makes hasPendingBindings return false until the next
            // invalidation.
            mDirtyFlags = 0;
        }
        if((dirtyFlags & 0x1L) != 0) {
            // Runs only when bit 0x1 was set, for example on the first pass after construction,
            // where the flag is 0x1.
            TypefaceHelper.applyFont(this.checkBox, "medium");
        }
    }

    public static InitialSetupWebviewWithCheckboxBinding bind(View root, android.databinding.DataBindingComponent bindingComponent) {
        // Throws a RuntimeException carrying the actual tag when the root is not tagged with this
        // layout, including when the tag is null.
        if (!"layout/initial_setup_webview_with_checkbox_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new InitialSetupWebviewWithCheckboxBinding(bindingComponent, root);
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

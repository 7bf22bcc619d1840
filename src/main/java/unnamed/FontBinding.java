package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

/**
 * Binding of a layout whose only bound values are fonts: on each pass every listed text view gets
 * its font through {@link TypefaceHelper#applyFont}. The views are found by id under the root(s);
 * an id that the layout lacks, or whose view is no TextView, is skipped.
 */
public class FontBinding extends ViewDataBinding {

    private final TextView[] textViews;
    private final String[] fonts;
    // non-zero while bindings are pending
    private long mDirtyFlags = -1L;

    public FontBinding(DataBindingComponent bindingComponent, View[] roots, int[] ids, String[] fonts) {
        super(bindingComponent, roots[0], 0);
        this.fonts = fonts;
        textViews = new TextView[ids.length];
        for (int i = 0; i < ids.length; i++) {
            for (View root : roots) {
                View view = root.findViewById(ids[i]);
                if (view instanceof TextView) {
                    textViews[i] = (TextView) view;
                    break;
                }
            }
        }
        for (View root : roots) {
            // The layout tag has done its work; the view's tag is free for the app again.
            if (root.getTag() instanceof String && ((String) root.getTag()).startsWith("layout/")) {
                root.setTag(null);
            }
        }
        setRootTag(roots);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if (dirtyFlags != 0) {
            for (int i = 0; i < textViews.length; i++) {
                if (textViews[i] != null) {
                    TypefaceHelper.applyFont(textViews[i], fonts[i]);
                }
            }
        }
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

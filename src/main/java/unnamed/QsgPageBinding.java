/*
 * Binds a page layout with an image and a text view, and applies the "light" font to the text
 * during a rebind. bind checks the root tag. The constructor reads three slots, and the dirty flag
 * set by markDirty decides whether executeBindings applies the font.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bosch.myspin.launcherapp_jaguar.R;

public class QsgPageBinding extends android.databinding.ViewDataBinding {

  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The image is found by ID at slot 2. The text at slot 1 is found by tag, so only its tag and
    // the root's are cleared.
    sViewsWithIds.put(R.id.qsg_page_image_view, 2);
  }

  /**
   * -1 sets every bit, so a pass is pending from construction on.
   */
  private long mDirtyFlags = -1L;
  private final RelativeLayout rootLayout;
  public final ImageView qsgPageImageView;

  public final TextView qsgPageTextView;

  public QsgPageBinding(final android.databinding.DataBindingComponent bindingComponent, final View root) {
    super(bindingComponent, root, 0);
    final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
    rootLayout = (RelativeLayout) bindings[0];
    rootLayout.setTag(null);
    qsgPageImageView = (ImageView) bindings[2];
    qsgPageTextView = (TextView) bindings[1];
    qsgPageTextView.setTag(null);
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
    // Passes for 1 or -1; once executeBindings has reset the flag to 0, a later pass skips the
    // font until markDirty runs again.
    if ((dirtyFlags & 0x1L) != 0) {

      TypefaceHelper.applyFont(this.qsgPageTextView, "light");
    }
  }

  public static QsgPageBinding bind(final View view,
                                    final android.databinding.DataBindingComponent bindingComponent) {
    if (!"layout/qsg_page_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new QsgPageBinding(bindingComponent, view);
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

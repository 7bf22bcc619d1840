/*
 * Binds the views of an OK/cancel popup dialog layout to typed fields and applies fonts to its two
 * buttons and two text views during a rebind. The static bind checks the root view's tag, and the
 * constructor pulls six views out of the layout into fields. markDirty, hasPendingBindings and
 * executeBindings share the mDirtyFlags bit, so fonts are applied only while that bit is set.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bosch.myspin.launcherapp_jaguar.R;

public class LauncherDisconnectedOkCancelPopupDialogBinding extends android.databinding.ViewDataBinding {

  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Only the linear layout is looked up by ID, at slot 5 of the bindings array. The root at slot
    // 0 and slots 1 to 4 are located by tag instead, which is why the constructor clears their
    // tags but not this one's.
    sViewsWithIds.put(R.id.dialog_popup_linearLayout, 5);
  }

  /**
   * Starts at -1 with all bits set, so hasPendingBindings reports true and the first
   * executeBindings passes the 0x1 test even before markDirty runs.
   */
  private long mDirtyFlags = -1L;
  public final Button okButton;

  public final Button cancelButton;

  public final LinearLayout dialogPopupLinearLayout;

  public final TextView titleText;

  public final TextView messageText;

  private final RelativeLayout rootLayout;

  public LauncherDisconnectedOkCancelPopupDialogBinding(final android.databinding.DataBindingComponent bindingComponent,
                                                        final View root) {
    super(bindingComponent, root, 0);
    // The size 6 matches slots 0 to 5 read below; each cast must match the view type in that slot.
    final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
    okButton = (Button) bindings[3];
    okButton.setTag(null);
    cancelButton = (Button) bindings[4];
    cancelButton.setTag(null);
    dialogPopupLinearLayout = (LinearLayout) bindings[5];
    titleText = (TextView) bindings[2];
    titleText.setTag(null);
    messageText = (TextView) bindings[1];
    messageText.setTag(null);
    rootLayout = (RelativeLayout) bindings[0];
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
      // Snapshot and reset happen together under the lock. A markDirty from another thread during
      // the font calls then sets the flag again and asks for another pass instead of being lost.
      mDirtyFlags = 0;
    }
    if ((dirtyFlags & 0x1L) != 0) {

      TypefaceHelper.applyFont(this.okButton, "medium");
      TypefaceHelper.applyFont(this.cancelButton, "medium");
      TypefaceHelper.applyFont(this.titleText, "light");
      TypefaceHelper.applyFont(this.messageText, "medium");
    }
  }

  public static LauncherDisconnectedOkCancelPopupDialogBinding bind(final View view,
                                                                    final android.databinding.DataBindingComponent bindingComponent) {
    // Throws for a view inflated from any other layout, with the tag it found in the message.
    if (!"layout/launcher_disconnected_ok_cancel_popup_dialog_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new LauncherDisconnectedOkCancelPopupDialogBinding(bindingComponent, view);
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

package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bosch.myspin.launcherapp_jaguar.R;

public class QsgPageBinding extends android.databinding.h {

  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Only the image is listed here. The text view still takes slot 1 and the root slot 0, three
    // slots in all.
    sViewsWithIds.put(R.id.qsg_page_image_view, 2);
  }

  private long mDirtyFlags = -1L;
  private final RelativeLayout rootLayout;
  public final ImageView qsgPageImageView;

  public final TextView qsgPageTextView;

  public QsgPageBinding(final android.databinding.d bindingComponent, final View root) {
    super(bindingComponent, root, 0);
    final Object[] bindings = a(bindingComponent, root, 3, sIncludes, sViewsWithIds);
    rootLayout = (RelativeLayout) bindings[0];
    rootLayout.setTag(null);
    qsgPageImageView = (ImageView) bindings[2];
    qsgPageTextView = (TextView) bindings[1];
    qsgPageTextView.setTag(null);
    a(root);
    // Comes after qsgPageTextView is assigned, because b() sets its font.
    markDirty();
  }

  public void markDirty() {
    synchronized (this) {
      mDirtyFlags = 1L;
    }
    e();
  }

  @Override
  public boolean c() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected void b() {
    long dirtyFlags = 0;
    synchronized (this) {
      // The snapshot and reset happen under the lock, so a concurrent markDirty is not lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    if ((dirtyFlags & 0x1L) != 0) {

      TypefaceHelper.applyFont(this.qsgPageTextView, "light");
    }
  }

  public static QsgPageBinding bind(final View view,
                                    final android.databinding.d bindingComponent) {
    // Null tags fail this check as well.
    if (!"layout/qsg_page_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new QsgPageBinding(bindingComponent, view);
  }
  private static final android.databinding.h.b sIncludes;
}

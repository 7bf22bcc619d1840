/*
 * Binds one permission entry in the setup, with an icon, a name, a description, an allowed-state
 * image, a divider and the containers around them. It also styles the two text views. bind checks
 * the root's layout tag and calls the constructor. The constructor fills seven slots and clears
 * the tags of the views found by tag: root, description and name. It then calls invalidateAll,
 * which sets dirty bit 0x1 and requests a rebind. executeBindings takes and clears the flags under
 * the lock. When bit 0x1 was set, it calls TypefaceHelper.applyFont on the name with "light" and
 * on the description with "medium".
 */
package unnamed;

import android.view.View;

import com.bosch.myspin.launcherapp_jaguar.R;

/**
 * Entry for one permission in the initial setup.
 */
public class InitialSetupPermissionRequestBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The id map fills slots 3 to 6: icon, name-and-description container, allowed-state image
        // and divider. Slots 1 (description) and 2 (name) come from binding tags.
        sViewsWithIds.put(R.id.permission_icon, 3);
        sViewsWithIds.put(R.id.permission_name_and_description_container, 4);
        sViewsWithIds.put(R.id.permission_allowed_state_image_view, 5);
        sViewsWithIds.put(R.id.initial_setup_permission_divider, 6);
    }
    // non-zero while bindings are pending
    private long mDirtyFlags = -1L;
    // views
    public final android.widget.FrameLayout divider;
    public final android.widget.ImageView allowedStateImage;
    public final android.widget.TextView descriptionText;
    public final android.widget.LinearLayout nameAndDescriptionContainer;
    public final android.widget.TextView nameText;
    public final android.widget.ImageView permissionIcon;
    private final android.widget.LinearLayout rootLayout;

    public InitialSetupPermissionRequestBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Seven slots: indices 0 to 6. The highest id slot is 6.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.divider = (android.widget.FrameLayout) bindings[6];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // The root, name and description were located by binding tag, so their tags are nulled
        // once they are held. The id-mapped views keep their tags.
        this.rootLayout.setTag(null);
        this.allowedStateImage = (android.widget.ImageView) bindings[5];
        this.nameText = (android.widget.TextView) bindings[2];
        this.nameText.setTag(null);
        this.permissionIcon = (android.widget.ImageView) bindings[3];
        // The description occupies slot 1 and the name slot 2, even though the name is shown in
        // the entry before the description.
        this.descriptionText = (android.widget.TextView) bindings[1];
        this.descriptionText.setTag(null);
        this.nameAndDescriptionContainer = (android.widget.LinearLayout) bindings[4];
        setRootTag(root);
        // Runs after every field is set, because the rebind it triggers applies fonts to nameText
        // and descriptionText.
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
            // Reading and zeroing in one locked block stops an invalidateAll made in between from
            // being lost. It either lands before the swap or sets the flag again afterwards.
            mDirtyFlags = 0;
        }
        // With the initial -1L or after invalidateAll, flags & 0x1 is 1, so both fonts are
        // applied. After a reset with no new invalidation, the result is 0 and both calls are
        // skipped.
        if((dirtyFlags & 0x1L) != 0) {
            TypefaceHelper.applyFont(this.nameText, "light");
            TypefaceHelper.applyFont(this.descriptionText, "medium");
        }
    }

    public static InitialSetupPermissionRequestBinding bind(View root, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this exact layout tag. Anything else, null included, throws a
        // RuntimeException.
        if (!"layout/initial_setup_permission_request_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new InitialSetupPermissionRequestBinding(bindingComponent, root);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable ids are declared, so this returns false for all of them.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}

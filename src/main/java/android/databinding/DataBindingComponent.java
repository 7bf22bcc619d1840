package android.databinding;

/**
 * The app's binding component type, which the data binding runtime passes to every binding. The
 * layouts use no instance binding adapters, so it has no members.
 */
public interface DataBindingComponent {
}

package android.databinding;

/**
 * The app's binding component. No layout of the app binds through an instance binding adapter, so
 * it has no getters; the bindings take it and hand it on to DataBindingUtil.
 */
public interface DataBindingComponent {
}

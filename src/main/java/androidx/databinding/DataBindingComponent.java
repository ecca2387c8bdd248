package androidx.databinding;

/**
 * The binding component that DataBindingUtil and the app's *Binding classes pass around. The data
 * binding compiler writes it into each app; the app's binding adapters are all static, so it has no
 * members.
 */
public interface DataBindingComponent {
}

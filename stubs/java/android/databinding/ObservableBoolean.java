/**
 * Stand-in for the Android data binding library's ObservableBoolean (the served baseLibrary jar holds only the
 * Observable interface): a boolean holder that tells its registered callbacks when set() changes the value.
 */
package android.databinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements only Observable; the data binding library's ObservableBoolean extends BaseObservable
 * and is also Parcelable and Serializable.
 */
public class ObservableBoolean implements Observable {

    /** Property id passed to callbacks: 0 stands for "the whole object changed", as data binding uses it. */
    private static final int ALL_PROPERTIES = 0;

    private final List<OnPropertyChangedCallback> callbacks = new ArrayList<>();
    private boolean value;

    public ObservableBoolean(boolean value) {
        this.value = value;
    }

    public boolean get() {
        return value;
    }

    public void set(boolean value) {
        if (value != this.value) {
            this.value = value;
            List<OnPropertyChangedCallback> copy;
            synchronized (callbacks) {
                copy = new ArrayList<>(callbacks);
            }
            for (OnPropertyChangedCallback callback : copy) {
                callback.onPropertyChanged(this, ALL_PROPERTIES);
            }
        }
    }

    @Override
    public void addOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        synchronized (callbacks) {
            if (!callbacks.contains(callback)) {
                callbacks.add(callback);
            }
        }
    }

    @Override
    public void removeOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        synchronized (callbacks) {
            callbacks.remove(callback);
        }
    }
}

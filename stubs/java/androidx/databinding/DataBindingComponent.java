// Stand-in for the data binding runtime (androidx.databinding), which no registry here serves:
// the component that generated bindings are handed. The app uses no binding adapters, so it is empty.
package androidx.databinding;

public interface DataBindingComponent {
}

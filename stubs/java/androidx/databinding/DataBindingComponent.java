// Small replacement of the data-binding compiler's generated androidx.databinding.DataBindingComponent (not served):
// the app declares no instance binding adapters, so the generated interface has no members.
package androidx.databinding;

public interface DataBindingComponent {
}

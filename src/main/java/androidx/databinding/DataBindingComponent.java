// Written by hand in place of the data binding compiler's output.
package androidx.databinding;

/**
 * Has no members; the bindings take it as a nullable argument and pass it to their base class.
 */
public interface DataBindingComponent {}

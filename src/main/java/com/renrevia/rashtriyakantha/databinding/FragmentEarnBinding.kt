// Written by hand in place of the data binding compiler's output.
package com.renrevia.rashtriyakantha.databinding

import android.view.View
import android.widget.Button
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.renrevia.rashtriyakantha.R

/**
 * Gives the earn screen's ad button, found by id in the root at construction; no variables are
 * bound, so setVariable always answers false.
 */
class FragmentEarnBinding(bindingComponent: DataBindingComponent?, root: View) :
    ViewDataBinding(bindingComponent, root, 0) {
    @JvmField val btnAds: Button = root.findViewById(R.id.btnAds)

    /**
     * Nothing is ever pending, so running the bindings has no work to do.
     */
    override fun executeBindings() {}
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean = false
    override fun setVariable(variableId: Int, value: Any?): Boolean = false
    override fun hasPendingBindings(): Boolean = false
    override fun invalidateAll() {}
}

// Written by hand in place of the data binding compiler's output.
package com.renrevia.rashtriyakantha.databinding

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.mikhaellopez.circularimageview.CircularImageView
import com.renrevia.rashtriyakantha.R

/**
 * Holds the account screen's views, each found by id once when the binding is built, so the root
 * must already contain all five ids; it binds no variables.
 */
class FragmentAccountBinding(bindingComponent: DataBindingComponent?, root: View) :
    ViewDataBinding(bindingComponent, root, 0) {
    @JvmField val txtName: TextView = root.findViewById(R.id.txtName)
    @JvmField val txtEmail: TextView = root.findViewById(R.id.txtEmail)
    @JvmField val linerlayoutNew: LinearLayoutCompat = root.findViewById(R.id.linerlayoutNew)
    @JvmField val circularImageView: CircularImageView = root.findViewById(R.id.circularImageView)
    @JvmField val appCompatButton: AppCompatButton = root.findViewById(R.id.appCompatButton)

    /**
     * Binding never has work: nothing is pending, variables are refused by returning false, and
     * field changes never ask for a rebind.
     */
    override fun executeBindings() {}
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean = false
    override fun setVariable(variableId: Int, value: Any?): Boolean = false
    override fun hasPendingBindings(): Boolean = false
    override fun invalidateAll() {}
}

// Written by hand in place of the data binding compiler's output.
package com.renrevia.rashtriyakantha.databinding

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.renrevia.rashtriyakantha.R

/**
 * Holds the home screen's views, each found by id once when the binding is built from the root; it
 * binds no variables, so every override below does nothing or answers false.
 */
class FragmentHomeBinding(bindingComponent: DataBindingComponent?, root: View) :
    ViewDataBinding(bindingComponent, root, 0) {
    /**
     * Typed as a plain View, so the layout may use any view class for this id.
     */
    @JvmField val cardViewAds: View = root.findViewById(R.id.cardViewAds)
    @JvmField val txtPageNoKs: AppCompatTextView = root.findViewById(R.id.txtPageNoKs)
    @JvmField val txtPubDateKs: AppCompatTextView = root.findViewById(R.id.txtPubDateKs)
    @JvmField val imageks: AppCompatImageView = root.findViewById(R.id.imageks)
    @JvmField val btnNewsPaperImage: ImageView = root.findViewById(R.id.btnNewsPaperImage)
    @JvmField val btnNextPageCall: Button = root.findViewById(R.id.btnNextPageCall)
    /**
     * The found view is cast to the declared type on assignment, so the layout's view here must be
     * a platform Switch or a subclass of it.
     */
    @JvmField val myswitch: Switch = root.findViewById(R.id.myswitch)
    @JvmField val txtMode: TextView = root.findViewById(R.id.txtMode)
    @JvmField val btnShare: Button = root.findViewById(R.id.btnShare)
    @JvmField val btnFeedback: Button = root.findViewById(R.id.btnFeedback)

    /**
     * Nothing is ever pending, so the binding framework finds no work for this screen.
     */
    override fun executeBindings() {}
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean = false
    override fun setVariable(variableId: Int, value: Any?): Boolean = false
    override fun hasPendingBindings(): Boolean = false
    override fun invalidateAll() {}
}

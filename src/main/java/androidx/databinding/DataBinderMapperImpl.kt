// Written by hand in place of the data binding compiler's output.
package androidx.databinding

import android.view.View
import com.renrevia.rashtriyakantha.R
import com.renrevia.rashtriyakantha.databinding.FragmentAccountBinding
import com.renrevia.rashtriyakantha.databinding.FragmentEarnBinding
import com.renrevia.rashtriyakantha.databinding.FragmentHomeBinding

/**
 * Picks the binding class for an inflated layout by its resource id; the three fragment layouts
 * below are the only ones it knows, and any other id gives null.
 */
class DataBinderMapperImpl : DataBinderMapper() {
    /**
     * The view passed in becomes the binding's root, and each binding finds its child views under
     * it by id.
     */
    override fun getDataBinder(
        bindingComponent: DataBindingComponent?, view: View, layoutId: Int
    ): ViewDataBinding? = when (layoutId) {
        R.layout.fragment_home -> FragmentHomeBinding(bindingComponent, view)
        R.layout.fragment_account -> FragmentAccountBinding(bindingComponent, view)
        R.layout.fragment_earn -> FragmentEarnBinding(bindingComponent, view)
        else -> null
    }

    /**
     * Layouts inflated as several root views are never bound: this overload gives null whatever it
     * receives.
     */
    override fun getDataBinder(
        bindingComponent: DataBindingComponent?, views: Array<View>?, layoutId: Int
    ): ViewDataBinding? = null

    override fun getLayoutId(tag: String?): Int = 0

    override fun convertBrIdToString(id: Int): String? = null
}

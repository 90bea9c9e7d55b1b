// Stand-in for CFAlertDialog (not served here): a plain android.app.AlertDialog with the title,
// message, header view and one Button per action.
package com.crowdfire.cfalertdialog

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout

/**
 * Builds and shows a plain AlertDialog: the builder only records the title, message, header layout
 * and actions, then show() stacks the inflated header and one button per action in a vertical
 * layout, and each button calls its action's listener with the dialog and the action's position in
 * the order added.
 */
class CFAlertDialog private constructor() {
    enum class CFAlertStyle { ALERT, NOTIFICATION }

    enum class CFAlertActionStyle { DEFAULT, NEGATIVE, POSITIVE }

    enum class CFAlertActionAlignment { JUSTIFIED }

    class Builder(context: Context?) {
        private class Action(
            val text: String,
            val textColor: Int,
            val backgroundColor: Int,
            val listener: DialogInterface.OnClickListener
        )

        private val context: Context = context!!
        private var cancelable = true
        private var style = CFAlertStyle.ALERT
        private var title: CharSequence? = null
        private var message: CharSequence? = null
        private var headerLayoutId = 0
        private val actions = ArrayList<Action>()

        fun setCancelable(cancelable: Boolean): Builder = apply { this.cancelable = cancelable }

        fun setDialogStyle(style: CFAlertStyle): Builder = apply { this.style = style }

        fun setTitle(title: CharSequence): Builder = apply { this.title = title }

        fun setMessage(message: CharSequence): Builder = apply { this.message = message }

        fun setHeaderView(layoutId: Int): Builder = apply { headerLayoutId = layoutId }

        // The action style and alignment are accepted; every button is drawn the same way.
        fun addButton(
            text: String,
            textColor: Int,
            backgroundColor: Int,
            style: CFAlertActionStyle,
            alignment: CFAlertActionAlignment,
            listener: DialogInterface.OnClickListener
        ): Builder = apply { actions.add(Action(text, textColor, backgroundColor, listener)) }

        fun show(): AlertDialog {
            val layout = LinearLayout(context)
            layout.orientation = LinearLayout.VERTICAL
            if (headerLayoutId != 0) LayoutInflater.from(context).inflate(headerLayoutId, layout, true)
            val dialog = AlertDialog.Builder(context)
                .setCancelable(cancelable)
                .setTitle(title)
                .setMessage(message)
                .setView(layout)
                .create()
            actions.forEachIndexed { index, action ->
                val button = Button(context)
                button.text = action.text
                // -1 means the default colour.
                if (action.textColor != -1) button.setTextColor(action.textColor)
                if (action.backgroundColor != -1) button.setBackgroundColor(action.backgroundColor)
                button.setOnClickListener { action.listener.onClick(dialog, index) }
                layout.addView(button)
            }
            if (style == CFAlertStyle.NOTIFICATION) dialog.window?.setGravity(Gravity.TOP)
            dialog.show()
            return dialog
        }
    }
}

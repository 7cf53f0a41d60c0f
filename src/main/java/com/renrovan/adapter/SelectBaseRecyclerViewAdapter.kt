/*
 * Adds single selection to the base adapter. Only the row at selected is drawn as selected, and
 * the holder showing it is remembered so that a click can unmark it directly without rebinding the
 * list. Subclasses draw rows and the selected state, and a click on another row moves the
 * selection and passes that row's model to listener.
 */
package com.renrovan.adapter

import androidx.recyclerview.widget.RecyclerView

abstract class SelectBaseRecyclerViewAdapter<M, VH : RecyclerView.ViewHolder>(_selected: Int = 0) : BaseRecyclerViewAdapter<M, VH>() {
    private var selectedHolder: VH? = null
    var selected = _selected
    /**
     * Throws if no models are set.
     */
    val selectedItem: M get() = models!![selected]
    var listener: ((M) -> Unit)? = null

    abstract fun bind(holder: VH, model: M)
    abstract fun setSelected(holder: VH, isSelected: Boolean)

    override fun onBindViewHolder(holder: VH, position: Int) {
        models?.get(position)?.let { model ->
            bind(holder, model)
            setSelected(holder, position == selected)
            if (position == selected) selectedHolder = holder
            // A recycled holder that now shows another position stops being remembered, so a later
            // click won't unmark an unrelated row.
            if (holder == selectedHolder && position != selected)
                selectedHolder = null
            holder.itemView.setOnClickListener {
                // The position is captured at bind time. Clicking the row that is already selected
                // does nothing and doesn't call listener.
                if (position != selected) {
                    selected = position
                    if (selectedHolder != null)
                        setSelected(selectedHolder!!, false)
                    setSelected(holder, true)
                    selectedHolder = holder
                    listener?.invoke(model)
                }
            }
        }
    }

}

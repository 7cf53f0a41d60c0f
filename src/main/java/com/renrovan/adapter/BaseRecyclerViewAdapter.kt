/*
 * Serves as a base RecyclerView adapter over a nullable model list. Replacing the list redraws
 * every row, and a null list shows zero rows.
 */
package com.renrovan.adapter

import androidx.recyclerview.widget.RecyclerView

abstract class BaseRecyclerViewAdapter<M, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {
    open var models: List<M>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int {
        return models?.size ?: 0
    }

    fun getItem(position: Int): M {
        // Throws if models is null or the position is out of range.
        return models?.get(position)!!
    }
    fun<VH : RecyclerView.ViewHolder> VH.listen(event: (position: Int, item: M, type: Int) -> Unit) {
        itemView.setOnClickListener {
            // The position is read when the click happens, not at bind time, so a row that has
            // moved reports where it is now.
            val adapterPosition = this.adapterPosition
            event(adapterPosition, getItem(adapterPosition), itemViewType)
        }
    }

}

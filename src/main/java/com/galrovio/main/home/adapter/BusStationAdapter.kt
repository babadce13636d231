/*
 * Renders each station as its name over line rows built by hand inside the item's LinearLayout,
 * since a station holds any number of lines. Callers register two callbacks, one for a tap on a
 * row and one for its collect mark. The adapter never changes the stored collection: the caller
 * must update BusCollectStore and rebind for a mark to change.
 */
package com.galrovio.main.home.adapter

import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fh.bus.road.R
import com.galrovio.main.home.bean.BusLineBean
import com.galrovio.main.home.bean.BusStationBean
import com.galrovio.main.home.helper.BusCollectStore

/** A station with its lines; each line row opens the line and carries its collect mark. */
class BusStationAdapter : BaseQuickAdapter<BusStationBean, BaseViewHolder>(R.layout.item_bus_station) {

    /**
     * Both callbacks stay null until set, and taps then do nothing.
     */
    private var itemClick: ((BusLineBean) -> Unit)? = null
    private var collectTodo: ((BusLineBean, Int, Int) -> Unit)? = null

    fun setBusStationItemClick(block: (BusLineBean) -> Unit) {
        itemClick = block
    }

    /** [block] gets the line, 0 to collect or 1 to cancel, and the station's position. */
    fun setBusStationCollectTodo(block: (BusLineBean, Int, Int) -> Unit) {
        collectTodo = block
    }

    override fun convert(holder: BaseViewHolder, item: BusStationBean) {
        holder.setText(R.id.station_name, item.busStationName)
        val lines = holder.getView<LinearLayout>(R.id.station_lines)
        // A recycled holder still has the previous station's rows; without clearing, rows would
        // pile up.
        lines.removeAllViews()
        for (line in item.mutableList) {
            val row = LayoutInflater.from(context).inflate(R.layout.item_bus_line, lines, false)
            row.findViewById<TextView>(R.id.line_name).text = line.busLineName
            row.findViewById<TextView>(R.id.line_ends).text = "${line.originatingStation} → ${line.terminalStation}"
            // Read from preferences for each line at bind time; every call parses the whole stored
            // collection again.
            val collected = BusCollectStore.isCollect(line.busLineId)
            val mark = row.findViewById<TextView>(R.id.line_collect)
            mark.text = if (collected) "已收藏" else "收藏"
            mark.isSelected = collected
            // The collected state is captured at bind time, so the callback gets 1 (cancel) for a
            // line that was collected when drawn. The position is read at tap time and can be
            // RecyclerView's NO_POSITION (-1) if the item has since left the adapter.
            mark.setOnClickListener { collectTodo?.invoke(line, if (collected) 1 else 0, holder.bindingAdapterPosition) }
            row.setOnClickListener { itemClick?.invoke(line) }
            lines.addView(row)
        }
    }
}

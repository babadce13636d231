/*
 * Shared list screen: a back button and a title over a ListView of plain strings. Subclasses call
 * showList from initData, either at once or later from an asynchronous callback.
 */
package com.solvivel.core.base

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import com.fh.bus.road.R

/** A screen with a title bar and a list of text rows (with its empty view). */
abstract class BaseListActivity : BaseActivity() {

    override fun setLayoutId(): Int = R.layout.activity_list

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<View>(R.id.title_back).setOnClickListener { finish() }
    }

    /**
     * Each call replaces the adapter and the tap handler. onTap gets the row's position in rows,
     * and by default taps do nothing.
     */
    protected fun showList(title: String, rows: List<String>, onTap: (Int) -> Unit = {}) {
        findViewById<TextView>(R.id.title_text).text = title
        val list = findViewById<ListView>(R.id.list_view)
        // The ListView shows this view in place of the list whenever rows is empty.
        list.emptyView = findViewById(R.id.list_empty)
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, rows)
        list.setOnItemClickListener { _, _, position, _ -> onTap(position) }
    }
}

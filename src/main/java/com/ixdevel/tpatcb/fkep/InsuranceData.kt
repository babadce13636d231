/*
 * Data and adapters for the insurance guide: brands and claim sections both render through one
 * expandable row layout. Each adapter registers the row header as a child click view, so expanding
 * is done by whoever handles child clicks, by flipping isShow and rebinding; the adapters only
 * read isShow.
 */
package com.ixdevel.tpatcb.fkep

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fh.bus.road.R

class CarInsuranceBrand(
    val name: String,
    val founded: String,
    val company: String,
    val introduction: String,
    val phone: String,
    var isShow: Boolean
)

class ClaimDetail(val title: String, val content: String)

class ClaimSection(val title: String, val content: String, var isShow: Boolean, val details: MutableList<ClaimDetail>)

/** Binds a row whose header (the child click view) toggles its body. */
private fun BaseViewHolder.bindToggle(title: String, body: String, isShow: Boolean) {
    setText(R.id.item_title, title)
    /**
     * The toggle text names the action a tap will take: collapse while shown, expand while hidden.
     */
    setText(R.id.item_toggle, if (isShow) "收起" else "展开")
    setText(R.id.item_body, body)
    /**
     * A collapsed row keeps its body text but takes no space.
     */
    setGone(R.id.item_body, !isShow)
}

class CarBrandAdapter : BaseQuickAdapter<CarInsuranceBrand, BaseViewHolder>(R.layout.item_expandable) {
    init {
        addChildClickViewIds(R.id.item_header)
    }

    /**
     * The body lists founding time, company, introduction and phone on separate lines.
     */
    override fun convert(holder: BaseViewHolder, item: CarInsuranceBrand) = holder.bindToggle(
        item.name,
        "成立时间：${item.founded}\n所属公司：${item.company}\n${item.introduction}\n客服电话：${item.phone}",
        item.isShow
    )
}

/** A section shows its content when it has one, and its numbered details otherwise. */
class ExpandableAdapter : BaseQuickAdapter<ClaimSection, BaseViewHolder>(R.layout.item_expandable) {
    init {
        addChildClickViewIds(R.id.item_header)
    }

    override fun convert(holder: BaseViewHolder, item: ClaimSection) = holder.bindToggle(
        item.title,
        item.content.ifEmpty { item.details.joinToString("\n\n") { "${it.title}\n${it.content}" } },
        item.isShow
    )
}

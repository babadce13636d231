/*
 * Builds a car-insurance information screen with four tabs. Each tab has a label, an indicator
 * image and a content area. initView fills three RecyclerViews from lists written inline: brands,
 * claim procedures and common questions. It wires tap handlers that expand rows, fold two panels
 * and switch tabs, and every handler runs its change only inside the block given to loadInter. Tab
 * switching is always initState followed by selectState: initState resets all four tabs, then
 * selectState highlights one. All view state lives in the inflated layout, so any id here must
 * exist in the layout returned by setLayoutResId.
 */
package com.ixdevel.tpatcb.fkep

import android.graphics.Typeface
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fh.bus.road.R
import com.common.ext.loadInter
import com.common.ext.loadNative
import com.common.util.ClickUtils
import com.common.util.LayoutUtil
import com.ixdevel.tpatcb.eispduem.BaseFragment

/**
 * The views are read through requireView(), so initView and initState must run only after the
 * fragment's view is created, otherwise requireView() throws IllegalStateException.
 */
class InsuranceClaimFragment : BaseFragment() {

    /**
     * Kept as fields so each item-click callback can notify its own adapter after toggling a row.
     * They are null until initView assigns them, hence the safe calls.
     */
    private var carBrandAdapter: CarBrandAdapter? = null
    private var claimsAdapter: ExpandableAdapter? = null
    private var questionAdapter: ExpandableAdapter? = null


    /**
     * Every id looked up in initView and initState is expected to be in this layout.
     */
    override fun setLayoutResId(): Int {
        return R.layout.kixsgty_lpry_ykia
    }

    override fun initView() {
        // 设置遮挡高度
        val titleBar = requireView().findViewById<RelativeLayout>(R.id.tvkfu_rkuf_pudi)
        LayoutUtil.setPaddingSmart(requireActivity(), titleBar)

        // The container is passed to loadNative with the activity as receiver, and what fills it
        // is decided there.
        val ad = requireView().findViewById<FrameLayout>(R.id.srtxh_mghxsjx_ubwlc_bkdwq)
        requireActivity().loadNative(ad)

        // This list is the content of the second tab. It is hidden by initState until that tab is
        // selected.
        requireView().findViewById<RecyclerView>(R.id.tvovx_ipyiz_gofseu)
            .layoutManager = LinearLayoutManager(requireActivity())

        carBrandAdapter = CarBrandAdapter()
        requireView().findViewById<RecyclerView>(R.id.tvovx_ipyiz_gofseu)
            .adapter = carBrandAdapter

        // Ten entries. Each holds a name, a year, a company, a description, a phone number and a
        // boolean that is true only for the first entry.
        val carBrandList: MutableList<CarInsuranceBrand> = ArrayList()
        carBrandList.add(
            CarInsuranceBrand(
                "平安车险",
                "2007年",
                "中国平安保险(集团)股份有限公司",
                "平安车险是中国平安旗下非常重要，也非常热门的一个业务，平安车险的险种大致有：交强险、车辆损失险、车上人员责任险、全车盗抢险、玻璃单独破碎险、自燃损失险、车身划痕险、不计免赔险等。",
                "95511",
                true
            )
        )
        carBrandList.add(
            CarInsuranceBrand(
                "太平车险",
                "1929年",
                "太平保险有限公司",
                "太平洋车险属于太平保险有限公司，是央企。太平洋车险有一个特点，那就是无投保年龄限制，然后缴费方式为一年一缴。险种种类大致分为基本险、一般附加险和特殊附加险，但一般附加险和特殊附加险不能独立保险，而且太平车险为不定值保险。",
                "95589",
                false
            )
        )
        carBrandList.add(
            CarInsuranceBrand(
                "人保车险",
                "1949年",
                "中国人民财产保险股份有限公司",
                "人保汽车保险是中国人保2003年设立的。人保汽车保险的险种种类有很多，开发了8个主险和配套的11个附加险，并且有1小时通知赔付，异地出险、就地理赔，故障车辆免费救援，事故车托管等。",
                "95518",
                false
            )
        )
        carBrandList.add(
            CarInsuranceBrand(
                "大地车险",
                "1949年",
                "中国大地财产保险股份有限公司",
                "大地车险是中国大地财产保险股份有限公司2003年开设的业务：大地车险管理相对比较先进，因为拥有自己的理赔队伍，而且分支机构分布全国，还拥有非常多的投保渠道。大地车险种类也比较多，涵盖交通强制险、车辆损失险、第三者责任险全车盗抢险车上人员险、玻璃险、划痕险、自然险、不记免赔险等。",
                "95590",
                false
            )
        )
        carBrandList.add(
            CarInsuranceBrand(
                "永安车险",
                "1996年",
                "永安财产保险股份有限公司",
                "永安车险是永安财产保险股份有限公司的主要业务之一，在全国的分支机构较多在国内车险市场地位比较高，汽车保险公司排名前十排名第五。永安车险种类有机动车辆法定强制保险、机动车第三者责任保险、家庭自用汽车损失保险、非营业7AT/、特种车保险等。",
                "95502",
                false
            )
        )
        carBrandList.add(
            CarInsuranceBrand(
                "阳光车险",
                "2005年",
                "阳光保险集团股份有限公司",
                "阳光汽车保险是我最大亮点在于理赔简单，环节也比较少，而且还免单证。阳光汽车保险比较常见的附加险种类有：全车盗抢险、玻璃单独破碎险、自燃损失险新增加设备损失险、车辆停驶损失险、车上责任险、无过错责任险、车载货物掉落、责任险等。",
                "95510",
                false
            )
        )
        carBrandList.add(
            CarInsuranceBrand(
                "安邦车险",
                "2004年",
                "安邦保险集团股份有限公司",
                "安邦车险是安邦保险旗下的一个分子机构，不算主打业务，但是做的也非常不错，近些年发展比较快。因为服务质量提升很多，所以投保的人数新增很多，按理来说不应该在 2018 中国车险十大排名排名第七，但是前景很不错，所以才排名没垫底。",
                "95569",
                false
            )
        )
        carBrandList.add(
            CarInsuranceBrand(
                "中华联合车险",
                "1986年",
                "中华联合财产保险公司",
                "中华联合车险是中华联合财产保险股份有限公司旗下的一个业务，这个是中国第一家以中华冠名的全国性综合保险公司。有点在于全天 24小时无间断的理赔服务，理赔环节也不是很多，流程比较简单。",
                "95585",
                false
            )
        )
        carBrandList.add(
            CarInsuranceBrand(
                "天安车险",
                "1994年",
                "天安财产保险股份有限公司",
                "天安车险是天安财产保险股份有限公司旗下的业务，这个公司名下的天安车险很有名，最主要的一点就是因为险种种类有很多，主要包括交强险、车辆盗抢险、车损险、不计免赔、车上人员安全责任险、划痕险、玻璃险、第三者责任险等。",
                "95505",
                false
            )
        )
        carBrandList.add(
            CarInsuranceBrand(
                "太平洋车险",
                "2008年",
                "中国太平洋财产保险股份有限公司",
                "太平洋车辆保险就是机动车辆保险，旗下最有名，最优质的业务是神行车保机动车辆保险，产品在传统产品的基础上，提供更低的价格、更好的服务。太平洋车辆保险的优势在于及时理赔，全国通赔。",
                "95500",
                false
            )
        )

        // Hands the list to the adapter. Later toggles change the items the adapter returns from
        // getItem.
        carBrandAdapter?.setNewInstance(carBrandList)

        // The row's data changes only when loadInter runs the block, so a tap that never reaches
        // the block leaves the row as it was.
        carBrandAdapter?.setOnItemChildClickListener { adapter, view, position ->
            // 广告加载完成回调方法
            requireActivity().loadInter {
                // The cast assumes this adapter holds only CarInsuranceBrand items, and any other
                // type would throw ClassCastException.
                val brand = adapter.getItem(position) as CarInsuranceBrand
                brand.isShow = !brand.isShow
                // Flips isShow and then rebinds every row, so the change shows on screen. Tapping
                // the same row twice brings it back to its first state.
                carBrandAdapter?.notifyDataSetChanged()
            }
        }

        // This list is the content of the third tab.
        requireView().findViewById<RecyclerView>(R.id.fjply_jfidxuu_mmdddqh_yafh)
            .layoutManager = LinearLayoutManager(requireActivity())

        claimsAdapter = ExpandableAdapter()
        requireView().findViewById<RecyclerView>(R.id.fjply_jfidxuu_mmdddqh_yafh)
            .adapter = claimsAdapter

        // Two sections go into the third tab's list. Each wraps its own list of detail entries,
        // and its second text argument is empty.
        val claimInsuranceSection: MutableList<ClaimSection> = ArrayList()

        val claimInsuranceContent: MutableList<ClaimDetail> = ArrayList()

        claimInsuranceContent.add(
            ClaimDetail(
                "一. 出险",
                "出险就是发生了事故，无论是车撞车、车撞人还是其他，就要进入申请保险理赔流程了。"
            )
        )
        claimInsuranceContent.add(
            ClaimDetail(
                "二. 报案",
                "保险公司要求在事发48小时内必须报案，向公安报警及拨打保险公司的理赔电话，如果错过了保险不赔。"
            )
        )
        claimInsuranceContent.add(
            ClaimDetail(
                "三. 现场处理",
                "有些情况下，为了避免影响交通，可以在标记轮胎的位置后，移动车辆。通常用“T”标记轮胎的位置。"
            )
        )
        claimInsuranceContent.add(
            ClaimDetail(
                "四. 提出索赔请求",
                "当保险公司的勘察员到达事故现场后，车主可以提出索赔请求，等待勘察。"
            )
        )
        claimInsuranceContent.add(
            ClaimDetail(
                "五. 配合保险公司事故勘察",
                "报案后，保险公司派查勘员到现场初步查勘判定是否属于保险责任，如果属实将进入下一步。"
            )
        )
        claimInsuranceContent.add(
            ClaimDetail(
                "六. 结案",
                "根据损失部位痕迹及程度，查勘会初步现场定损或直接到修理厂、4S店、定损中心去定损就完成了结案。"
            )
        )
        claimInsuranceContent.add(
            ClaimDetail(
                "七. 提交索赔材料",
                "当事人向保险公司提交索赔所需的全部材料然后保险公司对车主提交的索赔材料的真实性和完备性进行审核确认。"
            )
        )
        claimInsuranceContent.add(
            ClaimDetail(
                "八. 索赔审核",
                "当提交的索赔材料真实齐全的情况下保险公司进行保险赔款的准确计算和赔偿的内部审核工作。"
            )
        )
        claimInsuranceContent.add(
            ClaimDetail(
                "九. 领取賠款",
                "保险公司根据与您商定的赔款支付方式和保险合同的约定支付赔款。"
            )
        )
        // First section with nine numbered steps. Its boolean is true, unlike the second
        // section's.
        claimInsuranceSection.add(
            ClaimSection(
                "车祸保险理赔流程",
                "", true, claimInsuranceContent
            )
        )

        val claimListContent: MutableList<ClaimDetail> = ArrayList()
        claimListContent.add(
            ClaimDetail(
                "一. 交通事故受害人遭受人身损害的保险赔偿项",
                "受害人遭受人身损害的赔偿项目包括：医疗费、误工费、护理费、交通费、住宿费、住院伙食补助费、必要的营养费。"
            )
        )
        claimListContent.add(
            ClaimDetail(
                "二. 交通事故受害人因伤致残的保险赔偿项目",
                "受害人因伤致残的赔偿项目除上述第1项外，还增加：残疾赔偿金、残疾辅助器具费、被扶养人生活费，以及因康复护理、继续治疗实际发生的必要的康复费、护理费、后续治疗费。"
            )
        )
        claimListContent.add(
            ClaimDetail(
                "三. 交通事故受害人死亡的保险赔偿项目",
                "受害人死亡的赔偿项目，除第（一）项费用外，还增加：赔偿丧葬费、被扶养人生活费、死亡赔偿金以及受害人亲属办理丧葬事宜支出的交通费、住宿费和误工损失等其他合理费用。受害人或者死者近亲属遭受精神损害的慰抚。"
            )
        )

        // Second section with three detail entries and a false flag.
        claimInsuranceSection.add(
            ClaimSection(
                "交通事故理赔范围",
                "", false, claimListContent
            )
        )

        // The same ExpandableAdapter class also serves the question list. Here the details carry
        // the content, while for the questions the second text argument does.
        claimsAdapter?.setNewInstance(claimInsuranceSection)

        claimsAdapter?.setOnItemChildClickListener { adapter, view, position ->
            // 广告加载完成回调方法
            requireActivity().loadInter {
                // Same toggle pattern as the brand list. The position is turned into the section
                // at that index and its isShow flips.
                val section = adapter.getItem(position) as ClaimSection
                section.isShow = !section.isShow
                claimsAdapter?.notifyDataSetChanged()
            }
        }

        // This list is the content of the fourth tab.
        requireView().findViewById<RecyclerView>(R.id.eref_ldsnsje_kjlhmn)
            .layoutManager = LinearLayoutManager(requireActivity())

        questionAdapter = ExpandableAdapter()
        requireView().findViewById<RecyclerView>(R.id.eref_ldsnsje_kjlhmn)
            .adapter = questionAdapter

        // Ten question entries, with the answer in the second argument and an empty detail list
        // each. Only the first has true for its boolean.
        val questionList: MutableList<ClaimSection> = ArrayList()

        questionList.add(
            ClaimSection(
                "什么人可以为车辆购买保险？",
                "车辆的所有者、承包者、保管者、使用者等都可以为车辆购买保险。",
                true, ArrayList()
            )
        )
        questionList.add(
            ClaimSection(
                "买车险能提前多长时间？",
                "地区性不同，提前买的时间不一致。有些地区可以提前了个月买，例如北京；有些地区提前40天买，例如南京。有些地区商业交强提前投保的时间不一致，例如：上海（交强45天，商业30天；可能存在记混顺序了）这个问题你可打电话咨询各保险公司客服电话。",
                false, ArrayList()
            )
        )
        // The embedded line break forces the question title onto two lines.
        questionList.add(
            ClaimSection(
                "车险哪里买都一样吗，不同省份有\n差别吗？",
                "有区别，车险虽然在全国都是通赔，但是买车险时每个地区折扣一样但是折扣系数不一样，所以价格上会有区别，一般建议在本地买，比较便宜。",
                false, ArrayList()
            )
        )
        questionList.add(
            ClaimSection(
                "保险理赔需要自己垫付吗？",
                "车主在办理车险理赔时，必须先把修车费用付给车行，再由保险公司把赔付款转至车主的同名账户。",
                false, ArrayList()
            )
        )
        questionList.add(
            ClaimSection(
                "私家车选100万还是50万的三者？\n哪个更划算？",
                "以一起事故中车主需要赔80万来说，如果车主买了50万三者险的话，除了保险公司配的50万，自己还需要赔30万，但是如果车主买了100万三者险的话，车主这时候就一分都不赔了。",
                false, ArrayList()
            )
        )
        questionList.add(
            ClaimSection(
                "车险过期半年会怎么样？",
                "对于商业险来说，过期半年的影响不大，只要及时购买新的商业保险就可以了。在车险过期的这半年时间里，如果出现了交通事故或者车辆损失，保险公司是不会赔偿这部分损失的。对于交强险来说，车险过期半年的影响就非常大了。因为对于那些没有购买或者续费交强险的车辆，我国法律是禁止此类车辆上路行驶的。",
                false, ArrayList()
            )
        )
        questionList.add(
            ClaimSection(
                "交强险标志必须贴吗？",
                "主要看当地有没实行电子保单的政策，如果没有实行还是要贴。已经实行的地区，车主无需在挡风玻璃贴上强制保险的标志。",
                false, ArrayList()
            )
        )
        questionList.add(
            ClaimSection(
                "车胎爆了能走保险吗？",
                "单独的车胎爆了，造成轮毂等部件的损失保险公司是不赔付的因为轮胎属于易耗品，不在保险的赔付范围之内。不过，如果由于轮胎爆了引发的交通事故，造成的其他损失，只要车主购买了相应的车险，保险公司就要进行赔付。",
                false, ArrayList()
            )
        )
        // The answer is joined from pieces, and the embedded line breaks split it into three
        // numbered points.
        questionList.add(
            ClaimSection(
                "发动机涉水险赔付范围？",
                "1.车主在投保该险种后，当在积水路面涉水行驶或 " +
                        "被水淹后致使发动机损坏的，保险公司将予以赔偿。 \n" +
                        "2.在发生保险事故时，被保险人对被保险汽车采取 " +
                        "施救保护措施所支出的合理费用，保险公司予以赔 " +
                        "偿。\n" +
                        "3.被保险汽车在水中启动，保险公司视情况决定赔 " +
                        "偿。",
                false, ArrayList()
            )
        )
        questionList.add(
            ClaimSection(
                "新车临时牌照能出险理赔吗？",
                "是有理赔的，因为新车买了就要买交强险，而办理了临时牌照是可以理赔的。没有临时牌照的新车出险，不属于交强险的责任免除范围，交强险必须要赔，但属于商业险的责任免除范围，此时商业险不赔的。",
                false, ArrayList()
            )
        )

        questionAdapter?.setNewInstance(questionList)

        questionAdapter?.setOnItemChildClickListener { adapter, view, position ->
            // 广告加载完成回调方法
            requireActivity().loadInter {
                val question = adapter.getItem(position) as ClaimSection
                question.isShow = !question.isShow
                questionAdapter?.notifyDataSetChanged()
            }
        }

        // Folds or unfolds one panel and swaps the arrow image that sits with it.
        requireView().findViewById<LinearLayout>(R.id.mnoi_ikaw_mkgtyhf_khpeq).setOnClickListener {
            // 广告加载完成回调方法
            requireActivity().loadInter {
                // The image is chosen from the visibility before the flip below. Example: VISIBLE
                // sets pvubpbm_knkz and the panel then becomes GONE, while GONE sets
                // xjbm_rupxvg_vsyk and the panel becomes VISIBLE.
                if (requireView().findViewById<LinearLayout>(R.id.yackq_ercewug_hoyf_nxngdyp).visibility == View.VISIBLE) {
                    requireView().findViewById<ImageView>(R.id.mdno_smkre_vlyq_xkwylm)
                        .setImageResource(R.mipmap.pvubpbm_knkz)
                } else {
                    requireView().findViewById<ImageView>(R.id.mdno_smkre_vlyq_xkwylm)
                        .setImageResource(R.mipmap.xjbm_rupxvg_vsyk)
                }
                // The visibility is read again here, but nothing has changed it yet, so the flip
                // still uses the pre-click state. INVISIBLE counts as not visible and so turns
                // into VISIBLE.
                requireView().findViewById<LinearLayout>(R.id.yackq_ercewug_hoyf_nxngdyp).visibility =
                    if (requireView().findViewById<LinearLayout>(R.id.yackq_ercewug_hoyf_nxngdyp).visibility == View.VISIBLE) View.GONE else View.VISIBLE
            }
        }

        // Same fold logic as the panel above, for a second panel and its own arrow image.
        requireView().findViewById<LinearLayout>(R.id.ebu_wfte_xtaiylu_gvvffy).setOnClickListener {
            // 广告加载完成回调方法
            requireActivity().loadInter {
                if (requireView().findViewById<LinearLayout>(R.id.nhghr_kslult_eszf).visibility == View.VISIBLE) {
                    requireView().findViewById<ImageView>(R.id.eixls_zlerd_ospqk)
                        .setImageResource(R.mipmap.pvubpbm_knkz)
                } else {
                    requireView().findViewById<ImageView>(R.id.eixls_zlerd_ospqk)
                        .setImageResource(R.mipmap.xjbm_rupxvg_vsyk)
                }
                requireView().findViewById<LinearLayout>(R.id.nhghr_kslult_eszf).visibility =
                    if (requireView().findViewById<LinearLayout>(R.id.nhghr_kslult_eszf).visibility == View.VISIBLE) View.GONE else View.VISIBLE
            }
        }

        // Selects the first tab. Its content is a LinearLayout rather than a list, which is why
        // selectState takes a plain View.
        ClickUtils.doubleClick(requireView().findViewById<LinearLayout>(R.id.cvjw_nixxh_qzkdhqg_rfjn), object :
            ClickUtils.OnEvent {
            override fun onEventClick() {
                requireActivity().loadInter {
                    // initState must come first. selectState only turns one tab on, so skipping
                    // the reset would leave the previously chosen tab highlighted and its content
                    // visible too.
                    initState()

                    selectState(
                        requireView().findViewById(R.id.bpr_jijac_wvqbd_cmhmf),
                        requireView().findViewById(R.id.zjtjc_amnjb_vhrjv_hfoy),
                        requireView().findViewById(R.id.dgmyy_hmxaic_xlob_bvym)
                    )
                }
            }
        })

        // Selects the second tab, whose content is the brand list set up above.
        ClickUtils.doubleClick(requireView().findViewById<LinearLayout>(R.id.pgpac_ynjeodw_htwu_evsmd), object :
            ClickUtils.OnEvent {
            override fun onEventClick() {
                requireActivity().loadInter {
                    initState()
                    selectState(
                        requireView().findViewById(R.id.pqc_bdlcb_gomm_cxajs),
                        requireView().findViewById(R.id.hga_arwj_qgdo),
                        requireView().findViewById(R.id.tvovx_ipyiz_gofseu)
                    )
                }
            }
        })

        // Selects the third tab, whose content is the claim-section list.
        ClickUtils.doubleClick(requireView().findViewById<LinearLayout>(R.id.kbfpz_sjwrhze_wgvxg),
            object : ClickUtils.OnEvent {
                override fun onEventClick() {
                    requireActivity().loadInter {
                        initState()
                        selectState(
                            requireView().findViewById(R.id.kjc_gkebssd_bnrf_ttudart),
                            requireView().findViewById(R.id.wqy_ufaf_iqeutbc_jfxi),
                            requireView().findViewById(R.id.fjply_jfidxuu_mmdddqh_yafh)
                        )
                    }
                }
            })

        // Selects the fourth tab, whose content is the question list.
        ClickUtils.doubleClick(requireView().findViewById<LinearLayout>(R.id.qfup_wknu_tfpvntg_rcvm),
            object : ClickUtils.OnEvent {
                override fun onEventClick() {
                    requireActivity().loadInter {
                        initState()
                        selectState(
                            requireView().findViewById(R.id.eyenn_fhlwfyg_bzoqca),
                            requireView().findViewById(R.id.qtr_ncrosdk_lhlwld),
                            requireView().findViewById(R.id.eref_ldsnsje_kjlhmn)
                        )
                    }
                }
            })

    }

    /**
     * Puts all four tabs into the unselected look: 14sp normal text, a hidden indicator and hidden
     * content. Nothing here depends on which tab was active before.
     */
    private fun initState() {
        requireView().findViewById<TextView>(R.id.bpr_jijac_wvqbd_cmhmf).textSize = 14f
        requireView().findViewById<TextView>(R.id.bpr_jijac_wvqbd_cmhmf).setTypeface(
            Typeface.defaultFromStyle(
                Typeface.NORMAL
            )
        )

        // INVISIBLE keeps the indicator's layout space while hiding it. The content areas below
        // use GONE, which frees their space.
        requireView().findViewById<ImageView>(R.id.zjtjc_amnjb_vhrjv_hfoy).visibility =
            View.INVISIBLE
        requireView().findViewById<LinearLayout>(R.id.dgmyy_hmxaic_xlob_bvym).visibility =
            View.GONE


        requireView().findViewById<TextView>(R.id.pqc_bdlcb_gomm_cxajs).textSize = 14f
        requireView().findViewById<TextView>(R.id.pqc_bdlcb_gomm_cxajs).setTypeface(
            Typeface.defaultFromStyle(
                Typeface.NORMAL
            )
        )

        requireView().findViewById<ImageView>(R.id.hga_arwj_qgdo).visibility =
            View.INVISIBLE
        // Hiding this list here keeps it hidden until the second tab is selected.
        requireView().findViewById<RecyclerView>(R.id.tvovx_ipyiz_gofseu).visibility =
            View.GONE

        requireView().findViewById<TextView>(R.id.kjc_gkebssd_bnrf_ttudart).textSize = 14f
        requireView().findViewById<TextView>(R.id.kjc_gkebssd_bnrf_ttudart).setTypeface(
            Typeface.defaultFromStyle(
                Typeface.NORMAL
            )
        )

        requireView().findViewById<ImageView>(R.id.wqy_ufaf_iqeutbc_jfxi).visibility =
            View.INVISIBLE
        requireView().findViewById<RecyclerView>(R.id.fjply_jfidxuu_mmdddqh_yafh).visibility =
            View.GONE

        requireView().findViewById<TextView>(R.id.eyenn_fhlwfyg_bzoqca).textSize = 14f
        requireView().findViewById<TextView>(R.id.eyenn_fhlwfyg_bzoqca).setTypeface(
            Typeface.defaultFromStyle(
                Typeface.NORMAL
            )
        )

        requireView().findViewById<ImageView>(R.id.qtr_ncrosdk_lhlwld).visibility =
            View.INVISIBLE
        // After this line no tab content is visible. A caller is expected to follow with
        // selectState.
        requireView().findViewById<RecyclerView>(R.id.eref_ldsnsje_kjlhmn).visibility =
            View.GONE
    }

    /**
     * Highlights one tab by moving its label from 14sp to 17sp bold and showing its indicator and
     * content. It resets nothing, so calling it without initState can leave several tabs shown at
     * once.
     */
    fun selectState(textView: TextView, imageView: ImageView, contentView: View) {

        textView.textSize = 17f
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))

        imageView.visibility = View.VISIBLE

        contentView.visibility = View.VISIBLE
    }

    /**
     * Empty. All lists are built directly in initView, so nothing is loaded here.
     */
    override fun initData() {

    }
}

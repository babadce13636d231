/*
 * Tests the guide tab of MainActivity under Robolectric. The @Before method taps main_tab_guide,
 * idles the looper and keeps the root view of the single InsuranceClaimFragment, which all tests
 * query by id. Tests check that exactly one of four tabs is styled as selected, that rows in three
 * RecyclerViews expand and collapse when their header is tapped, and that two panels fold and swap
 * their arrow image. list() forces a layout so view holders exist, and toggle() lays the list out
 * again after a tap so the rebound row can be read.
 */
package com.fh.bus.road

import android.graphics.Typeface
import android.view.View
import android.view.View.MeasureSpec
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixdevel.tpatcb.fkep.CarBrandAdapter
import com.ixdevel.tpatcb.fkep.ExpandableAdapter
import com.ixdevel.tpatcb.fkep.InsuranceClaimFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class InsuranceTest : AppTest() {

    private lateinit var activity: MainActivity
    private lateinit var root: View

    @Before
    fun openGuideTab() {
        activity = launch(MainActivity::class.java)
        activity.findViewById<View>(R.id.main_tab_guide).performClick()
        idle()
        root = activity.supportFragmentManager.fragments.filterIsInstance<InsuranceClaimFragment>().single().requireView()
    }

    /**
     * Bundles one tab's label, indicator image and content view so they can be destructured in the
     * loop.
     */
    private fun tab(text: Int, indicator: Int, content: Int) = Triple(
        root.findViewById<TextView>(text), root.findViewById<ImageView>(indicator), root.findViewById<View>(content)
    )

    /**
     * Measuring and laying out at 480×4000 makes the RecyclerView create and bind its rows;
     * otherwise findViewHolderForAdapterPosition returns null.
     */
    private fun list(id: Int): RecyclerView = root.findViewById<RecyclerView>(id).apply {
        measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(4000, MeasureSpec.EXACTLY))
        layout(0, 0, 480, 4000)
    }

    /** Taps the header of row [position] and returns that row's body after the redraw. */
    private fun toggle(list: RecyclerView, position: Int): TextView {
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.item_header).performClick()
        // After the click the adapter rebinds, so the list is laid out again through list(list.id)
        // before the body is read; the holder fetched before the click could still show the old
        // visibility.
        return list(list.id).findViewHolderForAdapterPosition(position)!!.itemView.findViewById(R.id.item_body)
    }

    @Test
    fun tappedTabIsTheOnlySelectedOne() {
        val tabs = listOf(
            tab(R.id.bpr_jijac_wvqbd_cmhmf, R.id.zjtjc_amnjb_vhrjv_hfoy, R.id.dgmyy_hmxaic_xlob_bvym),
            tab(R.id.pqc_bdlcb_gomm_cxajs, R.id.hga_arwj_qgdo, R.id.tvovx_ipyiz_gofseu),
            tab(R.id.kjc_gkebssd_bnrf_ttudart, R.id.wqy_ufaf_iqeutbc_jfxi, R.id.fjply_jfidxuu_mmdddqh_yafh),
            tab(R.id.eyenn_fhlwfyg_bzoqca, R.id.qtr_ncrosdk_lhlwld, R.id.eref_ldsnsje_kjlhmn)
        )
        // Text sizes are read in pixels, so the 17 sp and 14 sp values are scaled; at a
        // scaledDensity of 2 the selected label must measure 34 px and the others 28 px.
        val sp = activity.resources.displayMetrics.scaledDensity
        val headers = listOf(R.id.cvjw_nixxh_qzkdhqg_rfjn, R.id.pgpac_ynjeodw_htwu_evsmd, R.id.kbfpz_sjwrhze_wgvxg, R.id.qfup_wknu_tfpvntg_rcvm)
        // The order 2, 0, 3, 1 selects every tab once and never the same one twice in a row, so
        // each pass also proves the previous selection was cleared.
        for (selected in listOf(2, 0, 3, 1)) {
            root.findViewById<View>(headers[selected]).performClick()
            tabs.forEachIndexed { i, (text, indicator, content) ->
                assertEquals((if (i == selected) 17f else 14f) * sp, text.textSize, 0.01f)
                assertEquals(i == selected, text.typeface == Typeface.defaultFromStyle(Typeface.BOLD))
                assertEquals(if (i == selected) View.VISIBLE else View.INVISIBLE, indicator.visibility)
                assertEquals(if (i == selected) View.VISIBLE else View.GONE, content.visibility)
            }
        }
    }

    @Test
    fun brandToggleShowsAndHidesDetails() {
        val brands = list(R.id.tvovx_ipyiz_gofseu)
        assertEquals(10, brands.adapter!!.itemCount)
        // Opening row 1 must set its item's isShow and show a body that mentions 95589; a second
        // tap hides it again, and tapping row 0 leaves its body hidden.
        val body = toggle(brands, 1)
        assertTrue((brands.adapter as CarBrandAdapter).getItem(1).isShow)
        assertEquals(View.VISIBLE, body.visibility)
        assertTrue(body.text.contains("95589"))
        assertEquals(View.GONE, toggle(brands, 1).visibility)
        assertEquals(View.GONE, toggle(brands, 0).visibility)
    }

    @Test
    fun claimSectionsShowTheirNumberedSteps() {
        val claims = list(R.id.fjply_jfidxuu_mmdddqh_yafh)
        assertEquals(2, claims.adapter!!.itemCount)
        // The first claim row is expanded without any tap, and its body runs from step 一 to step
        // 九.
        val first = claims.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.item_body)
        assertEquals(View.VISIBLE, first.visibility)
        assertTrue(first.text.startsWith("一. 出险\n") && first.text.contains("九. 领取賠款"))
        val second = toggle(claims, 1)
        assertEquals(View.VISIBLE, second.visibility)
        assertTrue(second.text.contains("三. 交通事故受害人死亡的保险赔偿项目"))
        // Opening row 1 does not collapse row 0; only tapping row 0 itself hides it.
        assertEquals(View.GONE, toggle(claims, 0).visibility)
    }

    @Test
    fun questionToggleShowsItsAnswer() {
        val questions = list(R.id.eref_ldsnsje_kjlhmn)
        assertEquals(10, questions.adapter!!.itemCount)
        // Tapping row 0 leaves its answer hidden, and at the end its isShow is false, while row 3
        // opens and its body shows exactly the item's content.
        assertEquals(View.GONE, toggle(questions, 0).visibility)
        val answer = toggle(questions, 3)
        assertEquals(View.VISIBLE, answer.visibility)
        assertEquals((questions.adapter as ExpandableAdapter).getItem(3).content, answer.text.toString())
        assertFalse((questions.adapter as ExpandableAdapter).getItem(0).isShow)
    }

    @Test
    fun panelsFoldWithTheirArrow() {
        // For each panel the first header click folds the body and switches the arrow to one
        // mipmap, and the second click restores both.
        for ((header, body, arrow) in listOf(
            Triple(R.id.mnoi_ikaw_mkgtyhf_khpeq, R.id.yackq_ercewug_hoyf_nxngdyp, R.id.mdno_smkre_vlyq_xkwylm),
            Triple(R.id.ebu_wfte_xtaiylu_gvvffy, R.id.nhghr_kslult_eszf, R.id.eixls_zlerd_ospqk)
        )) {
            root.findViewById<View>(header).performClick()
            assertEquals(View.GONE, root.findViewById<View>(body).visibility)
            assertEquals(R.mipmap.pvubpbm_knkz, shadowOf(root.findViewById<ImageView>(arrow).drawable).createdFromResId)
            root.findViewById<View>(header).performClick()
            assertEquals(View.VISIBLE, root.findViewById<View>(body).visibility)
            assertEquals(R.mipmap.xjbm_rupxvg_vsyk, shadowOf(root.findViewById<ImageView>(arrow).drawable).createdFromResId)
        }
    }
}

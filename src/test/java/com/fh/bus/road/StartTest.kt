/*
 * Tests the start of the app: with the agreement saved, MainActivity opens on the home fragment
 * showing today's date and switches to the guide fragment on its tab. Without the agreement a
 * dialog asks for it; accepting saves it, and declining finishes the activity. A last test checks
 * that LuckIds match the basis entries and that DataStore shares one values map.
 */
package com.fh.bus.road

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.sdk.basis.config.DataStore
import app.sdk.basis.config.LuckIds
import com.androidx.basis.BasisTask
import com.common.ext.AgreementStore
import com.common.utils.DateUtils
import com.galrovio.main.home.HomeBusFragment
import com.ixdevel.tpatcb.fkep.InsuranceClaimFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class StartTest : AppTest() {

    /**
     * Only AlertDialogs count, so other dialog types do not affect the agreement checks.
     */
    private fun agreementDialogs() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>()

    @Test
    fun startShowsHomeTabThenGuideTab() {
        AgreementStore.saveAgreement(true)
        val activity = launch(MainActivity::class.java)
        val home = activity.supportFragmentManager.fragments.filterIsInstance<HomeBusFragment>().single()
        val guide = activity.supportFragmentManager.fragments.filterIsInstance<InsuranceClaimFragment>().single()
        assertTrue(home.isVisible)
        assertFalse(guide.isVisible)
        // The date label must equal DateUtils' current formatted date, so the check depends on
        // both being read on the same day.
        assertEquals(DateUtils.getCurrentFormattedDate(), activity.findViewById<TextView>(R.id.vfhic_qbhdu_wnjgj).text)
        assertTrue(agreementDialogs().isEmpty())

        activity.findViewById<View>(R.id.main_tab_guide).performClick()
        idle()
        assertTrue(guide.isVisible)
        assertFalse(home.isVisible)
        assertTrue(activity.findViewById<View>(R.id.main_tab_guide).isSelected)
    }

    @Test
    fun agreementIsAskedUntilAccepted() {
        val activity = launch(MainActivity::class.java)
        // Accepting saves the agreement and keeps the activity open.
        tap(agreementDialogs().last().getButton(DialogInterface.BUTTON_POSITIVE))
        assertTrue(AgreementStore.getAgreement())
        assertFalse(activity.isFinishing)

        AgreementStore.saveAgreement(false)
        val second = launch(MainActivity::class.java)
        // After the agreement is cleared, a new launch asks again; declining finishes the activity
        // and leaves the agreement unsaved.
        tap(agreementDialogs().last().getButton(DialogInterface.BUTTON_NEGATIVE))
        assertTrue(second.isFinishing)
        assertFalse(AgreementStore.getAgreement())
    }

    @Test
    fun luckIdsComeFromBasisEntriesOrStayEmpty() {
        // basisZeroLuckId equals the luckId of the entry found for BASIS_ZERO. Where the lookup
        // for BASIS_TWELVE finds no entry, basisTwelveLuckId is the empty string.
        assertEquals(BasisTask.getBasisEntryByPID(BasisTask.decryption(BasisTask.BASIS_ZERO)).luckId, LuckIds.basisZeroLuckId)
        assertTrue(LuckIds.basisThirteenLuckId.isNotEmpty())
        assertNull(BasisTask.getBasisEntryByPID(BasisTask.decryption(BasisTask.BASIS_TWELVE)))
        assertEquals("", LuckIds.basisTwelveLuckId)

        DataStore.SingletonHolder.instance.values["key"] = 1
        // values returns the same map on every access, so an entry written once can be read back.
        assertSame(DataStore.SingletonHolder.instance.values, DataStore.SingletonHolder.instance.values)
        assertEquals(1, DataStore.SingletonHolder.instance.values["key"])
    }
}

/*
 * Checks the speed-dial view model's list order and limit flag, then binds that list into the
 * adapter in edit mode and inspects one row. Adding seven contacts sets limitReached. Removing the
 * first leaves six (j2 to j7) and clears the flag. Moving index 0 to 5 then puts j2 last.
 */
package us.zoom.zphone

import android.app.Application
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.belrozo.videobox.ptapp.PTAppProtos.UCSDialContactProto
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import us.zoom.videomeetings.R
import us.zoom.zphone.zpbx.ui.speeddial.PBXSpeedDialViewModel
import us.zoom.zphone.zpbx.ui.speeddial.SpeedDialAdapter

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SpeedDialTest {

    @Test
    fun contactsReachTheLimitAndShowAsEditableRows() {
        val vm = PBXSpeedDialViewModel()
        (1..7).forEach { vm.addContact(UCSDialContactProto.newBuilder().setJid("j$it").setName("Ann $it").build()) }
        assertEquals(true, vm.limitReached.value)
        vm.removeContact(vm.contacts.value!![0])
        vm.moveContact(0, 5)
        assertEquals(listOf("j3", "j4", "j5", "j6", "j7", "j2"), vm.contacts.value!!.map { it.jid })
        assertEquals(false, vm.limitReached.value)

        // The row is inflated under a Material Components theme wrapped around the test
        // application, which is given no theme of its own here.
        val context = ContextThemeWrapper(
            ApplicationProvider.getApplicationContext<Application>(),
            com.google.android.material.R.style.Theme_MaterialComponents_Light,
        )
        val adapter = SpeedDialAdapter().apply { setContacts(vm.contacts.value!!); setEditMode(true) }
        val holder = adapter.onCreateViewHolder(FrameLayout(context), 0)
        // After the move, position 5 holds j2, which is why the row reads "Ann 2".
        adapter.onBindViewHolder(holder, 5)
        val row = holder.itemView
        assertEquals("Ann 2", row.findViewById<TextView>(R.id.txtName).text.toString())
        // In edit mode the row shows its delete button and hides the call button.
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.btnDelete).visibility)
        assertEquals(View.GONE, row.findViewById<View>(R.id.btnCall).visibility)
    }
}

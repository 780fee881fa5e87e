// Stands in for a missing part of the meeting SDK: the list of a chat's members named by jid (who read a message).
package us.zoom.zimmsg.view.mm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.belrozo.videobox.SimpleActivity

class MMSessionMembersListWithJidsFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = requireArguments()
        return LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { text = args.getString("title") })
            addView(ListView(context).apply {
                adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, args.getStringArrayList(ARG_JIDS).orEmpty())
            })
        }
    }

    companion object {
        private const val ARG_JIDS = "jids"

        @JvmStatic fun show(from: Fragment, jids: List<String>?, args: Bundle, requestCode: Int) {
            val activity = from.activity ?: return
            args.putStringArrayList(ARG_JIDS, ArrayList(jids.orEmpty()))
            SimpleActivity.show(activity, MMSessionMembersListWithJidsFragment::class.java.name, args, requestCode)
        }
    }
}

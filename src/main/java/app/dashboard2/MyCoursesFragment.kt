/*
 * Shows the signed-in user's course access records in a grid, with summary counts, a title search,
 * pull-to-refresh, and actions to open, activate or fetch a certificate for a course.
 * onViewCreated wires the adapter callbacks, stat cards and listeners, then loadCourses fetches
 * the list, and onResume fetches it again. The fetched list is kept in courses, and only
 * filterCourses hands rows to the adapter, after applying the current search text. Network calls
 * run in the view lifecycle scope through SafeCall, and their results reach the views through
 * requireBinding, which works only while the view exists.
 */
package app.dashboard2

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import app.ui.binding.LabelValueBinding
import app.ui.binding.MyCoursesBinding
import com.garrabex.core.data.model.UserCourseAccess
import com.garrabex.core.remote.NetworkModule
import com.garrabex.features.R
import com.garrabex.features.ui.courses.CourseDetailActivity
import kotlinx.coroutines.launch
import com.garrabex.core.remote.ApiResult
import com.garrabex.core.remote.SafeCall

class MyCoursesFragment : Fragment() {
    private var binding: MyCoursesBinding? = null
    private lateinit var adapter: CourseAccessAdapter
    /**
     * Last list the server returned, unfiltered; filterCourses derives the visible rows from it,
     * so a new search never triggers a refetch.
     */
    private var courses: List<UserCourseAccess> = emptyList()
    /**
     * Holds the layout's original empty-state text, because loadCourses can overwrite emptyText
     * with an error message and filterCourses puts this text back.
     */
    private var emptyDefaultText: CharSequence? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = MyCoursesBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this point requireBinding throws, which is why the coroutines run in
        // viewLifecycleOwner's scope, since that scope ends with the view.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The greeting uses the first space-separated word of the stored name, so "Ana Maria
        // Lopez" gives "Ana"; a null or blank name falls back to "Student".
        val name = NetworkModule.sessionManager.getUserName()?.takeIf { it.isNotBlank() }?.split(" ")?.firstOrNull() ?: "Student"
        requireBinding().welcomeText.text = getString(R.string.dashboard_welcome_format, name)
        adapter = CourseAccessAdapter(
            onClick = { access -> openCourse(access) },
            onCertificateClick = { access -> openCertificate(access) },
            onActivateClick = { access -> showActivationDialog(access) }
        )

        // The column count comes from a resource, so it can differ between configurations.
        val columns = resources.getInteger(R.integer.my_courses_columns)
        requireBinding().myCoursesRecyclerView.layoutManager = GridLayoutManager(requireContext(), columns)
        requireBinding().myCoursesRecyclerView.adapter = adapter
        requireBinding().swipeRefresh.setOnRefreshListener { loadCourses() }
        requireBinding().swipeRefresh.setColorSchemeResources(
            R.color.rio_primary,
            R.color.rio_primary_dark
        )

        // Filtering runs only when the keyboard's search action fires, not on each keystroke;
        // returning true consumes that action.
        requireBinding().searchInput.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                filterCourses()
                true
            } else {
                false
            }
        }

        // This must be read before loadCourses runs, because a failed load replaces the text.
        emptyDefaultText = requireBinding().emptyText.text
        bindStatCards()
        loadCourses()
    }

    override fun onResume() {
        super.onResume()
        loadCourses()
    }

    private fun bindStatCards() {
        setStatCard(requireBinding().statTotal, R.color.rio_text_primary, getString(R.string.stat_total_courses))
        setStatCard(requireBinding().statActive, R.color.rio_success, getString(R.string.stat_active_courses))
        setStatCard(requireBinding().statNotActivated, R.color.rio_primary, getString(R.string.stat_not_activated_courses))
        setStatCard(requireBinding().statExpired, R.color.rio_error, getString(R.string.stat_expired_courses))
    }

    private fun setStatCard(card: LabelValueBinding, colorRes: Int, text: String) {
        val color = requireContext().getColor(colorRes)
        card.root.setStrokeColor(color)
        card.valueText.setTextColor(color)
        card.labelText.text = text
    }

    private fun loadCourses() {
        // The empty message stays hidden while a request is in flight, so it cannot flash before
        // the result arrives.
        requireBinding().loadingProgress.visibility = View.VISIBLE
        requireBinding().emptyText.visibility = View.GONE
        viewLifecycleOwner.lifecycleScope.launch {
            val result = SafeCall.execute { NetworkModule.api.getMyCourses() }
            // Both the progress bar and the swipe-refresh spinner are cleared whatever the result.
            requireBinding().loadingProgress.visibility = View.GONE
            requireBinding().swipeRefresh.isRefreshing = false
            // On an error the previous list and stats stay on screen, and only the empty text
            // shows the message; any other result type changes nothing more.
            when (result) {
                is ApiResult.Success -> {
                    courses = result.data
                    updateStats(courses)
                    filterCourses()
                }
                is ApiResult.ApiResultError -> {
                    requireBinding().emptyText.text = result.message
                    requireBinding().emptyText.visibility = View.VISIBLE
                }
                else -> Unit
            }
        }
    }

    private fun updateStats(list: List<UserCourseAccess>) {
        // A course counts as active only if it is not expired, suspended or revoked and needs no
        // activation. The other counts can overlap, so the four figures need not add up to the
        // total; an expired course that still needs activation adds to both notActivated and
        // expired.
        val active = list.count { !it.isExpired && !it.isSuspended && !it.isRevoked && !it.needsActivation() }
        val notActivated = list.count { it.needsActivation() }
        val expired = list.count { it.isExpired }

        requireBinding().statTotal.valueText.text = list.size.toString()
        requireBinding().statActive.valueText.text = active.toString()
        requireBinding().statNotActivated.valueText.text = notActivated.toString()
        requireBinding().statExpired.valueText.text = expired.toString()
    }

    private fun filterCourses() {
        // The query is trimmed, so a query of only spaces counts as blank and shows every course.
        val q = requireBinding().searchInput.text?.toString()?.trim().orEmpty()
        val filtered = if (q.isBlank()) {
            courses
        } else {
            // Case-insensitive substring match on the title; a course with a null title never
            // matches a non-blank query.
            courses.filter { it.courseTitle?.contains(q, ignoreCase = true) == true }
        }
        adapter.submitList(filtered)
        // Restores the default empty text, so an earlier error message is not shown when the
        // search simply has no matches.
        requireBinding().emptyText.text = emptyDefaultText
        requireBinding().emptyText.visibility = if (filtered.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun openCourse(access: UserCourseAccess) {
        // The checks run in order (activation, platform, watch time), and the first one that fails
        // shows its toast and stops.
        if (access.needsActivation()) {
            Toast.makeText(requireContext(), R.string.activate_course_required, Toast.LENGTH_LONG).show()
            return
        }
        if (!access.isAllowedOnAndroid) {
            Toast.makeText(requireContext(), getUnavailableMessage(access), Toast.LENGTH_LONG).show()
            return
        }
        if (!access.hasRemainingWatchTime()) {
            Toast.makeText(requireContext(), R.string.watch_time_completed, Toast.LENGTH_LONG).show()
            return
        }
        startActivity(
            Intent(requireContext(), CourseDetailActivity::class.java)
                .putExtra("extra_course_id_or_slug", access.courseId)
        )
    }

    private fun openCertificate(access: UserCourseAccess) {
        // A non-blank URL already on the record opens straight away with no network call; the
        // return leaves openCertificate, not just the let.
        access.certificateUrl?.takeIf { it.isNotBlank() }?.let { openUrl(it); return }
        // Without a course id there is nothing to query, so the method returns without any
        // message.
        val courseId = access.courseId ?: return
        viewLifecycleOwner.lifecycleScope.launch {
            var url: String? = null
            // An existing URL from the status call wins. Otherwise an eligible course triggers a
            // generate request, and any failed call leaves url null.
            when (val status = SafeCall.execute { NetworkModule.api.getCertificateStatus(courseId) }) {
                is ApiResult.Success -> {
                    val data = status.data
                    if (!data?.certificateUrl.isNullOrBlank()) {
                        url = data?.certificateUrl
                    } else if (data?.isEligible == true) {
                        // No certificate yet but eligible: ask the server to generate one
                        when (val generated = SafeCall.execute { NetworkModule.api.generateCertificate(courseId) }) {
                            is ApiResult.Success -> url = generated.data?.certificateUrl
                            else -> Unit
                        }
                    }
                }
                else -> Unit
            }
            // Every path that ends without a usable URL, failures included, leads to the same
            // short error toast.
            if (!url.isNullOrBlank()) {
                openUrl(url)
            } else {
                Toast.makeText(requireContext(), getString(R.string.certificate_error), Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun openUrl(url: String) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    private fun showActivationDialog(access: UserCourseAccess) {
        // The platform restriction is checked first, so the dialog is never offered for a course
        // this device cannot use.
        if (!access.isAllowedOnAndroid) {
            Toast.makeText(requireContext(), getUnavailableMessage(access), Toast.LENGTH_LONG).show()
            return
        }
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.activate_course_title)
            .setMessage(R.string.activate_course_message)
            .setPositiveButton(R.string.activate_course_button) { _, _ ->
                activateCourse(access)
            }
            .setNegativeButton(R.string.cancel_button, null)
            .show()
    }

    private fun activateCourse(access: UserCourseAccess) {
        requireBinding().loadingProgress.visibility = View.VISIBLE
        viewLifecycleOwner.lifecycleScope.launch {
            // Activation is keyed by the access record's id, not by courseId.
            val result = SafeCall.execute { NetworkModule.api.activateCourseAccess(access.id) }
            requireBinding().loadingProgress.visibility = View.GONE
            when (result) {
                is ApiResult.Success -> {
                    Toast.makeText(requireContext(), R.string.activate_course_success, Toast.LENGTH_SHORT).show()
                    // Reloads the whole list, so the stats and the card's activation state come
                    // from the server.
                    loadCourses()
                }
                is ApiResult.ApiResultError -> {
                    Toast.makeText(requireContext(), result.message, Toast.LENGTH_LONG).show()
                }
                else -> Unit
            }
        }
    }

    private fun getUnavailableMessage(access: UserCourseAccess): String {
        // Turns the comma-separated device list into display text: "ios, web," becomes "Ios, Web",
        // dropping empty entries and capitalising only the first letter of each.
        val platforms = access.allowedDevices
            ?.split(",")
            ?.map { it.trim() }
            ?.filter { it.isNotEmpty() }
            ?.joinToString(", ") { it.replaceFirstChar { ch -> ch.uppercaseChar() } }
        // A null list, or one with no non-empty entries, falls back to the generic message.
        return if (!platforms.isNullOrBlank()) {
            getString(R.string.course_not_available_on_android_with_platforms_format, platforms)
        } else {
            getString(R.string.course_not_available_on_android)
        }
    }

    /**
     * Throws NullPointerException if called before onCreateView or after onDestroyView.
     */
    private fun requireBinding(): MyCoursesBinding = binding!!
}

/*
 * Binds each UserCourseAccess in the submitted list to a course card showing title, duration,
 * module count, progress, a thumbnail or fallback banner, a status badge and up to two action
 * buttons. ListAdapter compares old and new lists with CourseAccessDiffCallback. onBindViewHolder
 * hands each item and its position to CourseViewHolder.bind, which routes taps to the three
 * callbacks given to the constructor. Holders are recycled, so bind sets visibility explicitly in
 * every branch instead of trusting what the previous item left behind.
 */
package app.dashboard2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.MyCourseItemBinding
import com.garrabex.core.data.model.UserCourseAccess
import com.garrabex.features.R
import com.squareup.picasso.Picasso

/**
 * RecyclerView adapter that lists the user's course access entries.
 */
class CourseAccessAdapter(
    private val onClick: (UserCourseAccess) -> Unit,
    private val onCertificateClick: (UserCourseAccess) -> Unit,
    private val onActivateClick: (UserCourseAccess) -> Unit
) : ListAdapter<UserCourseAccess, CourseAccessAdapter.CourseViewHolder>(CourseAccessDiffCallback()) {

    companion object {
        /**
         * Fallback banners are picked by adapter position modulo the list size, so with three
         * drawables the row at position 4 gets index 4 % 3 = 1, the second drawable.
         */
        private val BANNER_BACKGROUNDS = listOf(
            R.drawable.bg_banner_red,
            R.drawable.bg_banner_orange,
            R.drawable.bg_hero_gradient
        )
    }

    private class CourseAccessDiffCallback : DiffUtil.ItemCallback<UserCourseAccess>() {
        override fun areItemsTheSame(
            oldItem: UserCourseAccess,
            newItem: UserCourseAccess
        ): Boolean {
            // Identity rests on the id alone, so an entry whose other fields change counts as the
            // same row and is rebound in place rather than removed and reinserted.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(
            oldItem: UserCourseAccess,
            newItem: UserCourseAccess
        ): Boolean {
            // When this returns false, DiffUtil rebinds the row so bind refreshes every view from
            // the new item.
            return oldItem == newItem
        }
    }

    inner class CourseViewHolder(
        private val binding: MyCourseItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(access: UserCourseAccess, position: Int) {
            // A missing title falls back to the course id, and the same text fills both the card
            // title and the banner overlay.
            val courseTitle = access.courseTitle ?: access.courseId
            binding.title.text = courseTitle
            binding.bannerTitleText.text = courseTitle

            // A missing duration shows as 0h.
            val hours = access.courseDurationHours ?: 0.0
            // Whole-number hours print without a decimal, so 3.0 becomes "3h", while 2.5 takes the
            // one-decimal branch and becomes "2.5h".
            val formatted = if (hours == hours.toLong().toDouble()) {
                "${hours.toLong()}h"
            } else {
                String.format("%.1fh", hours)
            }
            val videosMeta = binding.root.context.getString(R.string.video_duration_format, formatted)
            binding.videosMetaText.text = videosMeta

            binding.modulesMetaText.text = binding.root.context.getString(
                R.string.modules_format,
                access.totalModulesCount ?: 0
            )

            // toInt truncates, so 69.9 percent shows as 69. The certificate check below compares
            // the untruncated value.
            val progress = access.courseCompletionPercentage.toInt()
            binding.progressBar.progress = progress
            binding.progressLabel.text = "$progress% complete"

            binding.lifetimeText.visibility = if (access.isLifetime) View.VISIBLE else View.GONE

            if (!access.courseThumbnail.isNullOrBlank()) {
                Picasso.get()
                    .load(access.courseThumbnail)
                    .into(binding.banner)
            } else {
                // Cancelling the pending load matters on a recycled holder. Otherwise an image
                // requested for an earlier item could arrive later and cover the fallback banner.
                Picasso.get().cancelRequest(binding.banner)
                binding.banner.setImageDrawable(null)
                binding.banner.setBackgroundResource(
                    BANNER_BACKGROUNDS[position % BANNER_BACKGROUNDS.size]
                )
            }

            // Only one badge shows. Platform restriction beats missing activation, which beats
            // suspension, which beats expiry.
            if (!access.isAllowedOnAndroid) {
                binding.statusBadge.text = binding.root.context.getString(R.string.platform_restricted_badge)
                binding.statusBadge.visibility = View.VISIBLE
            } else if (access.needsActivation()) {
                binding.statusBadge.text = binding.root.context.getString(R.string.status_not_activated_badge)
                binding.statusBadge.visibility = View.VISIBLE
            } else if (access.isSuspended) {
                binding.statusBadge.text = "Access suspended"
                binding.statusBadge.visibility = View.VISIBLE
            } else if (access.isExpired) {
                binding.statusBadge.text = "Access expired"
                binding.statusBadge.visibility = View.VISIBLE
            } else {
                binding.statusBadge.visibility = View.GONE
            }

            // Show certificate button if enabled and completion >= 70%
            if (access.isEnableCertificate && access.courseCompletionPercentage >= 70.0) {
                binding.certificateButton.visibility = View.VISIBLE
                // With a certificate URL the button offers to view it, otherwise to get one. Both
                // labels call onCertificateClick.
                val hasCertificate = !access.certificateUrl.isNullOrBlank()
                binding.certificateButton.text = if (hasCertificate) {
                    binding.certificateButton.context.getString(R.string.view_certificate_button)
                } else {
                    binding.certificateButton.context.getString(R.string.get_certificate_button)
                }
                binding.certificateButton.setOnClickListener { onCertificateClick(access) }
            } else {
                binding.certificateButton.visibility = View.GONE
            }

            val isAllowed = access.isAllowedOnAndroid
            // The activate button doubles as the view-course button, with a different label and
            // callback. Neither shows when the course is restricted on this platform, suspended or
            // expired.
            val showActivateButton = access.needsActivation() && isAllowed
            val showViewCourseButton = !access.needsActivation() &&
                    isAllowed &&
                    !access.isSuspended &&
                    !access.isExpired
            val context = binding.root.context

            if (showActivateButton) {
                // This hides the certificate button even if the block above just showed it, so a
                // course that still needs activation never offers a certificate.
                binding.certificateButton.visibility = View.GONE
                binding.activateButton.visibility = View.VISIBLE
                binding.activateButton.text = context.getString(R.string.activate_course_button)
                binding.activateButton.setOnClickListener { onActivateClick(access) }
            } else if (showViewCourseButton) {
                binding.activateButton.visibility = View.VISIBLE
                binding.activateButton.text = context.getString(R.string.view_course_button)
                binding.activateButton.setOnClickListener { onClick(access) }
            } else {
                binding.activateButton.visibility = View.GONE
            }

            // Root click
            binding.root.setOnClickListener { onClick(access) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CourseViewHolder {
        // The view is not attached to the parent here, because RecyclerView attaches item views
        // itself.
        val binding = MyCourseItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return CourseViewHolder(binding)
    }

    override fun onBindViewHolder(holder: CourseViewHolder, position: Int) {
        val access = getItem(position)
        // Because the position is passed along, the fallback banner colour follows the row slot
        // rather than the item, so a reordered item can change colour.
        holder.bind(access, position)
    }
}

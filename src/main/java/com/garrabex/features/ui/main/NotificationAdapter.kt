package com.garrabex.features.ui.main

import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import com.garrabex.core.data.model.NotificationInbox
import com.garrabex.features.ResourceIds
import com.squareup.picasso.Picasso
import com.garrabex.core.ImageCache

class NotificationAdapter(
    private var activity: MainActivity,
    private var items: List<NotificationInbox.Item>,
    resource: Int,
) : ArrayAdapter<NotificationInbox.Item>(activity, resource, items) {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: activity.getLayoutInflater().inflate(ResourceIds.layout.item_notification, parent, false)
        val item = items[position]
        view.findViewById<TextView>(ResourceIds.id.notificationTitle).text = item.title ?: ""
        view.findViewById<TextView>(ResourceIds.id.notificationBody).text = item.body ?: ""
        view.findViewById<TextView>(ResourceIds.id.notificationTime).text = MainActivity.formatDateTimeFor(activity, item.createdAt)
        view.findViewById<View>(ResourceIds.id.notificationUnreadDot).visibility = if (item.isRead) View.GONE else View.VISIBLE
        val imgView = view.findViewById<ImageView>(ResourceIds.id.notificationImage)
        val url = item.imageUrl
        val cached = ImageCache.getBitmap(url)
        if (cached != null) {
            imgView.visibility = View.VISIBLE
            imgView.setImageBitmap(cached)
        } else if (!url.isNullOrBlank()) {
            imgView.visibility = View.VISIBLE
            Picasso.get().load(url).into(imgView)
        } else {
            imgView.visibility = View.GONE
        }
        return view
    }
}

/*
 * Routes taps on the photo grid. A tap on an item whose view type is 1 opens the photo picker, and
 * any other tap previews the activity's selectedPhotos at the tapped position. Both screens are
 * started from the activity.
 */
package com.torrerel.zcqapp.applyjob.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.torrerel.zcqapp.ranking.ui.RecyclerItemClickListener
import me.iwf.photopicker.PhotoPicker
import me.iwf.photopicker.PhotoPreview

internal class PhotoItemClickListener(private val picRecyclerView: RecyclerView, private val activity: PrepaidInfoActivity) : RecyclerItemClickListener.OnItemClickListener {

    override fun onItemClick(view: View, position: Int) {

        val adapter = picRecyclerView.adapter
        // view type 1 is the "add photo" item: open the picker, otherwise preview the tapped photo
        if (adapter != null && adapter.getItemViewType(position) == 1) {

            // Up to 50 photos, with a camera option; seeded with the current selection so earlier
            // picks stay ticked.
            PhotoPicker.builder()
                    .setPhotoCount(50)
                    .setShowCamera(true)
                    .setPreviewEnabled(false)
                    .setSelected(activity.selectedPhotos)
                    .start(activity)
        } else {


            PhotoPreview.builder()
                    .setPhotos(activity.selectedPhotos)
                    .setCurrentItem(position)
                    .start(activity)
        }
    }
}

// Stand-in for the view accessors that the Kotlin Android Extensions Gradle plugin generates for
// the layout activity_image_gallery (the plugin exists for Gradle only): each property finds the
// view of that id in the activity. Only the accessors ImageSelectionGalleryActivity uses.
package kotlinx.android.synthetic.main.activity_image_gallery

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torritra.gfc2021.R

val Activity.photoGrid: RecyclerView get() = findViewById(R.id.photoGrid)
val Activity.tvImagesSelected: TextView get() = findViewById(R.id.tvImagesSelected)
val Activity.lin_no_search_result_found: View get() = findViewById(R.id.lin_no_search_result_found)
val Activity.btnSubmit: Button get() = findViewById(R.id.btnSubmit)
val Activity.progressBar: ProgressBar get() = findViewById(R.id.progressBar)
val Activity.toolbar_title: TextView get() = findViewById(R.id.toolbar_title)

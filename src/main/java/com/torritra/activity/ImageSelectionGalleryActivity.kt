/*
 * Shows the device's images in a four-column grid, lets the user pick some of them up to a limit,
 * and returns the picks as the activity result. onCreate styles the screen, reads the limit from
 * the launching intent and checks the storage read permission. Once that permission is granted,
 * either at once or in onRequestPermissionsResult, setupGrid counts the images, attaches the
 * adapter and, half a second later, loads the first page. Each page is read from a fresh
 * MediaStore cursor in an AsyncTask and appended to loadedImagePaths on the main thread.
 * onDataChanged then starts the next page, so pages chain until allImagesLoaded is set, with
 * loadStart, loadEnd and loadFinished carried from one task to the next.
 */
package com.torritra.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Color
import android.graphics.PorterDuff
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.torritra.agenda.ImageGridAdapter
import com.torritra.listener.SelectionListener
import com.torritra.gfc2021.R
import com.torritra.helper.GeneralHelper
import com.torritra.helper.LoadingDialog
import com.torritra.helper.Utility
import kotlinx.android.synthetic.main.activity_image_gallery.*

class ImageSelectionGalleryActivity : AppCompatActivity(), SelectionListener {

    private var isLoading: Boolean = false
    // Set after each page; once it is true, onDataChanged stops starting new pages.
    private var allImagesLoaded: Boolean = false
    private lateinit var gridLayoutManager: GridLayoutManager
    private lateinit var toolbar: Toolbar
    private lateinit var generalHelper: GeneralHelper
    private var imageAdapter: ImageGridAdapter? = null
    // Count of JPEG and PNG images from countImages; a zero switches setupGrid to the no-result
    // view.
    private var totalImageCount: Int = 0
    // Together with loadEnd this is the half-open cursor range of the next page; both start at
    // zero and are moved forward in doInBackground.
    private var loadStart: Int = 0
    private var loadEnd: Int = 0
    // Becomes true in the task whose page starts with loadEnd already equal to the cursor count,
    // so it marks the last page; a later task that finds it true reads nothing.
    private var loadFinished: Boolean = false
    // Sent with the permission request and matched again in onRequestPermissionsResult.
    private val permissionRequestCode = 135
    // Kept as text and replaced by a non-empty image_selection_limit extra; updateCountText parses
    // it with toInt, so it must hold digits.
    private var selectionLimit: String = "5"
    // The same list object is handed to the adapter and is what the submit button returns.
    private var selectedImages: ArrayList<String> = ArrayList()
    // Content URI strings of the images loaded so far, in cursor order; it only grows, in
    // onPostExecute.
    private val loadedImagePaths: ArrayList<String> = ArrayList()
    private val listener: SelectionListener = this
    private var pageSize = 25


    // Appends the numeric ID to the external images collection URI; an id that is not a number
    // makes toLong throw.
    private fun getImageUri(id: String): Uri {
        return ContentUris.withAppendedId(EXTERNAL_CONTENT_URI, id.toLong())
    }

    // Runs only after the storage permission is granted, and needs gridLayoutManager to have been
    // created first.
    private fun setupGrid() {
        // Counted here, once the storage permission is granted: setupGrid and the paging end check
        // both read totalImageCount.
        totalImageCount = countImages(this)
        photoGrid.layoutManager = gridLayoutManager
        val itemAnimator = photoGrid.itemAnimator
        // Change animations are turned off so that changed items are redrawn without a cross-fade.
        if (itemAnimator is SimpleItemAnimator) {
            itemAnimator.supportsChangeAnimations = false
        }
        photoGrid.itemAnimator?.changeDuration = 0
        photoGrid.setHasFixedSize(true)
        // Keeps as many off-screen item views in the cache as there are images.
        photoGrid.setItemViewCacheSize(totalImageCount)

        imageAdapter =
            ImageGridAdapter(this, loadedImagePaths, selectedImages, selectionLimit, tvImagesSelected)
        photoGrid.adapter = imageAdapter

        // After 500 ms on the main thread, shows either the grid controls and the first page, or
        // the no-result view when the count is zero.
        Handler().postDelayed(Runnable {
            if (totalImageCount > 0) {
                lin_no_search_result_found.visibility = View.GONE
                btnSubmit.visibility = View.VISIBLE
                tvImagesSelected.visibility = View.VISIBLE
                loadImagesPage(this, totalImageCount)
            } else {
                lin_no_search_result_found.visibility = View.VISIBLE
                btnSubmit.visibility = View.GONE
                tvImagesSelected.visibility = View.GONE
            }

        }, 500)

    }

    private fun requestStoragePermission() {
        ActivityCompat.requestPermissions(
            this,
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
            permissionRequestCode
        )
    }

    // Either builds the grid at once or asks for the permission, in which case setupGrid is
    // reached through onRequestPermissionsResult.
    private fun checkStoragePermission() {
        val externalPermission = ContextCompat.checkSelfPermission(
            this, Manifest.permission.READ_EXTERNAL_STORAGE
        )

        if (externalPermission != PackageManager.PERMISSION_GRANTED) {
            requestStoragePermission()

        } else {
            setupGrid()
        }
    }

    // Loads one page and, through onDataChanged, the next one. Trace with 60 images and pageSize
    // 25: the first call raises loadEnd from 0 to 25, reads 0..24 and moves loadEnd to 50. The
    // second reads 25..49 and moves loadEnd to 60. The third finds loadEnd equal to 60, sets
    // loadFinished, still reads 50..59, and allImagesLoaded becomes true. With 10 images the first
    // call reads 0..9 and leaves loadEnd at 10.
    @SuppressLint("StaticFieldLeak")
    private fun loadImagesPage(
        context: Activity,
        totalImageCount: Int
    ) {

        // The cursor is opened on the calling thread and closed at the end of doInBackground; each
        // page opens a new one.
        val imageCursor = queryImages(this, true)

        object : AsyncTask<Any, Any, Any?>() {
            // The page is read here in the background and added to loadedImagePaths, which the
            // grid reads, on the main thread in onPostExecute.
            val pageImages = ArrayList<String>()

            override fun onPreExecute() {
                super.onPreExecute()
            }

            override fun doInBackground(vararg objects: Any?): Any? {
                if (imageCursor == null) {
                    return null
                }

                if (loadFinished) {
                    return null
                }

                val imagesAvailable = imageCursor.count
                // Evaluated before the loop, so true here means this call reads the last page, not
                // that nothing is left to read.
                loadFinished = loadEnd == imagesAvailable
                // Sets the end of the first page; with fewer images than pageSize it is the image
                // count.
                if (loadEnd < pageSize) {
                    loadEnd = minOf(pageSize, imagesAvailable)
                }

                for (i in loadStart until loadEnd) {
                    // The ID column is read as a string and then turned into a content URI.
                    imageCursor.moveToPosition(i)
                    val columnIndex = imageCursor.getColumnIndex(MediaStore.Images.Media._ID)
                    val imageId = imageCursor.getString(columnIndex)

                    // loadedImagePaths only holds content uris
                    pageImages.add(getImageUri(imageId).toString())
                }
                loadStart = loadEnd
                // advance loadEnd to the end of the next page
                if (pageSize <= imagesAvailable && loadEnd < imagesAvailable) {
                    if (imagesAvailable - loadEnd > pageSize) {
                        // there still more than one page, increase loadEnd by num per page
                        loadEnd += pageSize
                    } else {
                        // the last page
                        loadEnd = imagesAvailable
                    }
                } else {
                    loadEnd = imagesAvailable
                }

                imageCursor.close()
                return null
            }

            override fun onPostExecute(result: Any?) {
                // Appends on the main thread and notifies only the new range; for example, after
                // 25 items plus 25 more, the insert starts at 25 with a count of 25.
                loadedImagePaths.addAll(pageImages)
                imageAdapter?.notifyItemRangeInserted(loadedImagePaths.size - pageImages.size, pageImages.size)
                progressBar.visibility = View.GONE
                isLoading = false
                // The chain stops when the list reaches the count from countImages or when the
                // last page has been read; otherwise onDataChanged starts another page.
                allImagesLoaded = loadedImagePaths.size == totalImageCount || loadFinished
                listener.onDataChanged()
                super.onPostExecute(result)
            }
        }.execute()

    }


    // Returns ID and modified-date columns over images, or over videos when the flag is false,
    // newest modified first and with no MIME filter; the cursor may be null and the caller must
    // close it.
    private fun queryImages(context: Context, queryImages: Boolean): Cursor? {
        val contentUri = if (queryImages) EXTERNAL_CONTENT_URI else MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        val projection: Array<String> = arrayOf(
            MediaStore.Images.Media._ID, MediaStore.Images.Media.DATE_MODIFIED
        )
        return context.contentResolver.query(
            contentUri, projection, null, null,
            MediaStore.Images.Media.DATE_MODIFIED + " DESC"
        )
    }

    // Returns the list itself, not a copy.
    fun getLoadedImagePaths(): ArrayList<String> {
        return loadedImagePaths
    }

    fun getPageSize(): Int {
        return pageSize
    }

    // Counts images whose MIME type is image/jpeg, image/png or image/jpg; the !! throws if the
    // resolver returns no cursor, and use closes the cursor after its count is read.
    fun countImages(context: Activity): Int {
        val imageUri = EXTERNAL_CONTENT_URI
        val projection = arrayOf(MediaStore.Images.Media._ID)
        val selection = "mime_type=? or mime_type=? or mime_type=?"
        val selectionArgs = arrayOf("image/jpeg", "image/png", "image/jpg")
        val sortOrder = "datetaken DESC"

        val query = context.contentResolver.query(
            imageUri,
            projection,
            selection,
            selectionArgs,
            sortOrder
        )

        return query!!.use { it.count }
    }


    // Called from onPostExecute after each page; it starts the next page until allImagesLoaded is
    // true.
    override fun onDataChanged() {
        if (!allImagesLoaded) {
            loadImagesPage(this, totalImageCount)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        generalHelper = GeneralHelper(applicationContext)
        generalHelper.setupActivity(this@ImageSelectionGalleryActivity, this)


        setContentView(R.layout.activity_image_gallery)
        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(false)
        supportActionBar!!.setDisplayShowHomeEnabled(false)

        // The primary-colour preference must be a string that Color.parseColor accepts, or this
        // throws; it colours the toolbar, the submit button, the progress bar and the status bar.
        toolbar.setBackgroundColor(Color.parseColor(generalHelper.getPreference(Utility.SETUP_PRIMARY)))
        btnSubmit.setBackgroundColor(Color.parseColor(generalHelper.getPreference(Utility.SETUP_PRIMARY)))
        progressBar.indeterminateDrawable.setColorFilter(
            Color.parseColor(generalHelper.getPreference(Utility.SETUP_PRIMARY)),
            PorterDuff.Mode.SRC_IN
        )

        supportActionBar!!.title = ""
        // The initial counter uses the same selected/limit form as updateCountText; with the
        // default limit 5 it reads 00/05.
        tvImagesSelected.text = "00/0" + selectionLimit
        tvImagesSelected.typeface = generalHelper.getTypeface(Utility.SETUP_PRIMARY_REGULAR)
        toolbar_title.text = resources.getString(R.string.select_images)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        toolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })

        // A missing or empty image_selection_limit extra keeps the default of 5.
        val bundle = intent.extras
        if (bundle != null && bundle.containsKey("image_selection_limit")
        ) {
            if (bundle.getString("image_selection_limit", "")
                    .isNotEmpty()
            ) {
                selectionLimit = bundle.getString("image_selection_limit", "")
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            val window: Window = window
            val decorView: View = window.decorView
            // Lays content out behind the status bar; on Lollipop and later the status bar is also
            // painted in the primary colour.
            val uiOptions: Int =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            decorView.systemUiVisibility = uiOptions
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

                // finally change the color
                window.statusBarColor =
                    Color.parseColor(generalHelper.getPreference(Utility.SETUP_PRIMARY))

                window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }
        }

        // Created before checkStoragePermission because setupGrid may run right away and reads
        // this lateinit field.
        gridLayoutManager = GridLayoutManager(applicationContext, 4)

        checkStoragePermission()

        btnSubmit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // With nothing selected, a snackbar is shown on the first child of the content
                // view. Otherwise the button stops taking clicks, a non-cancelable loading dialog
                // is shown, and selectedImages is returned under selectedImageList with RESULT_OK
                // before finishing.
                if (selectedImages.size > 0) {
                    btnSubmit.isClickable = false
                    // A failure to show the loading dialog is printed and does not stop the result
                    // from being returned.
                    try {
                        val dialog: Dialog = LoadingDialog(this@ImageSelectionGalleryActivity, false)
                        dialog.setCancelable(false)
                        dialog.show()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    val returnIntent = Intent()
                    returnIntent.putStringArrayListExtra("selectedImageList", selectedImages)
                    setResult(Activity.RESULT_OK, returnIntent)
                    finish()
                } else {
                    val snackbarView: ViewGroup = findViewById(android.R.id.content)
                    generalHelper.showSnackbar(
                        snackbarView.getChildAt(0) as ViewGroup,
                        resources.getString(R.string.please_select_a_image)
                    )
                }
            }
        })
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {

        // Only the first grant result is read; a denial is only logged, so the grid is never set
        // up.
        if (requestCode == permissionRequestCode) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //Permission has been granted by user
                setupGrid()
            } else {
                Log.i("permission", "Permission has been denied by user")
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }


    // Formats both numbers to at least two digits, for example 3 with limit 5 gives 03/05; toInt
    // throws if selectionLimit is not numeric.
    fun updateCountText(selectedImages: Int) {
        tvImagesSelected.text = String.format("%02d/%02d", selectedImages, selectionLimit.toInt())
    }

    // Returns this activity as its own SelectionListener.
    fun getListener(): SelectionListener {
        return listener
    }
}

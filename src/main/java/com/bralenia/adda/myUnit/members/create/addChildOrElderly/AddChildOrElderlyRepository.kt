/*
 * Sends a child or elderly member's details to the unit service as JSON and then, if an image is
 * attached, uploads that image linked to the member's family. postMemberData builds the request
 * and subscribes to it. When no image is attached, a successful response posts the success message
 * directly. Otherwise it first stores familyId and then starts MyAsyncTask, which turns the image
 * URI into a local file, sends it and posts the result. A failed request goes to throwableData,
 * and a failed upload goes to errorData.
 */
package com.bralenia.adda.myUnit.members.create.addChildOrElderly

import android.content.Context
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target.SIZE_ORIGINAL
import com.google.gson.JsonObject
import com.bralenia.adda.ApartmentAddaApp
import com.bralenia.adda.UtilityFunctions.ImageManager
import com.bralenia.adda.UtilityFunctions.Utilities
import com.bralenia.adda.helpers.UrlHelper
import com.bralenia.adda.myUnit.members.create.addChildOrElderly.AddChildOrElderlyFragment.MemberData
import com.bralenia.adda.pojo.GalleryImage
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import timber.log.Timber

class AddChildOrElderlyRepository {

    private val context: Context
    /**
     * Filled only by the failure callback of the update request.
     */
    val throwableData = MutableLiveData<Throwable>()
    private val errorData = MutableLiveData<String>()
    val sucessData = MutableLiveData<String>()

    /**
     * Stays -1 until a successful update that has an image sets it. doInBackground reads it on the
     * worker thread when it builds the upload.
     */
    private var familyId: Long = -1

    /**
     * Read-only route to errorData, which only onPostExecute fills.
     */
    val erroreData: MutableLiveData<String> get() = errorData

    init {
        context = ApartmentAddaApp.getInstance().baseContext
    }

    fun postMemberData(memberData: MemberData) {
        val jsonElement = JsonObject()
        jsonElement.addProperty("action", memberData.action)
        jsonElement.addProperty("name", memberData.name)
        jsonElement.addProperty("gender", memberData.gender)
        jsonElement.addProperty("birth_year", memberData.birthYear)
        jsonElement.addProperty("flat_id", memberData.flatId)
        // family_id is sent only when it is known; for a new member it comes back in the response
        // instead.
        if (!memberData.familyId.isBlank())
            jsonElement.addProperty("family_id", memberData.familyId)

        //has been added to delete image in update in api
        if (memberData.action == "update" && memberData.image.isEmpty()) {
            jsonElement.addProperty("file_delete", 1)
        }
        val apartmentAddaApp = ApartmentAddaApp.getInstance()
        val networkComponent = apartmentAddaApp.networkComponent


        // Both callbacks use postValue, which is allowed from any thread, so whichever thread
        // delivers the result is fine.
        networkComponent.getMyUnitService().updateChildElderly(jsonElement.toString())
                .subscribe({
                    if (memberData.image.isEmpty())
                        sucessData.postValue("Sucessfully Updated")
                    else {
                        // For example, familyId "" takes the value from the response's
                        // data["family_id"], while "42" becomes 42L.
                        familyId = if (memberData.familyId.isBlank()) {
                            it.data["family_id"].asLong
                        } else
                            memberData.familyId.toLong()
                        // familyId has to be assigned before this call, because the task reads it
                        // when it builds the upload.
                        uploadFile(memberData.image)
                    }
                }, {
                    throwableData.postValue(it)
                })
    }

    /**
     * params[0] is the image URI as a string. The returned server response is handed to
     * onPostExecute on the main thread.
     */
    internal inner class MyAsyncTask : AsyncTask<String, Void, String>() {
        protected override fun doInBackground(vararg params: String): String {
            val uri = Uri.parse(params[0])
            val scheme = uri.scheme
            // If any branch throws, the error is only logged and this empty path is still passed
            // to the upload.
            var imageFile = File("")
            try {
                when (scheme) {
                    // A URI with no scheme is treated as a plain file path.
                    null, "file" -> imageFile = File(uri.path!!)
                    "https" -> {
                        // Names the cached copy after the URL's last segment, or after the current
                        // time plus .jpg when the URL has no path.
                        var filename = uri.lastPathSegment
                        if (filename == null) {
                            filename = "" + System.currentTimeMillis() + ".jpg"
                        }
                        val target = Glide.with(context).downloadOnly().load(uri).submit(SIZE_ORIGINAL, SIZE_ORIGINAL)
                        // Blocks until Glide has the full-size file, which is acceptable here
                        // because this runs off the main thread.
                        val cacheFile = target.get()
                        imageFile = File(context.cacheDir, filename)
                        copyFile(imageFile, cacheFile)
                    }
                    "content" -> imageFile = ImageManager.getImageFileFromUri(context, uri)
                    else -> imageFile = File(ImageManager.getRealImageURI(Build.VERSION.SDK_INT, context, uri))
                }
            } catch (e: Exception) {
                Timber.e(e, "Couldn't upload few images")
            }
            return Utilities.sendImageFileWithFamilyIdToServer(UrlHelper.getInstance().uploadFile, imageFile, "child_elderly", "", familyId.toString())
        }

        override fun onPostExecute(response: String?) {
            super.onPostExecute(response)
            // Any non-empty response counts as success; a null or empty one posts the retry
            // message.
            if (!TextUtils.isEmpty(response)) {
                sucessData.postValue("Sucessfully Updated")
            } else {
                errorData.postValue("Could not upload few files! Please try again later")
            }
        }
    }

    /**
     * Only the first entry's URL is uploaded. The only caller reaches this when the image list is
     * non-empty.
     */
    private fun uploadFile(imageUrlList: ArrayList<GalleryImage>) {
        MyAsyncTask().execute(imageUrlList[0].imageUrl)
    }

    @Throws(IOException::class)
    private fun copyFile(dst: File, src: File) {
        val `in` = FileInputStream(src)
        val out = FileOutputStream(dst)

        // Transfer bytes from in to out
        val buf = ByteArray(1024)
        var len: Int = 0
        while (`in`.read(buf).also { len = it } > 0) {
            out.write(buf, 0, len)
        }
        `in`.close()
        out.close()
    }

}

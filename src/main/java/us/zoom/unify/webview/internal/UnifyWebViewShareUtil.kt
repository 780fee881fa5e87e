package us.zoom.unify.webview.internal

import android.Manifest
import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.telephony.TelephonyManager
import android.text.Html
import android.util.Base64
import androidx.core.content.FileProvider
import java.io.File
import java.nio.charset.StandardCharsets
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import us.zoom.libtools.utils.ZmMimeTypeUtils
import us.zoom.proguard.AppContextProvider
import us.zoom.proguard.FileCopier
import us.zoom.proguard.PrivacyConfig
import us.zoom.proguard.ZmLog
import us.zoom.unify.webview.UnifyWebViewUtil
import us.zoom.unite.jni.WebViewRegistry

object UnifyWebViewShareUtil
{
    private const val TAG = "UnifyWebViewShareUtil"
    private const val SMS_TYPE = "sms"
    private const val TEL_TYPE = "tel"
    private const val EMAIL_TYPE = "email"
    // The four type strings double as the values reported by getAvailableShareTypes and the "type"
    // values matched in incoming messages and in shareContent.
    private const val OPEN_VIA_OTHER_APP_TYPE = "open_via_other_app"
    private const val PARAMS_KEY = "params"
    private const val TYPE_KEY = "type"
    private const val CONTENT_TYPE_KEY = "contentType"
    private const val CONTENT_KEY = "content"
    // Shared by three steps: building cache file names, the low-space cleanup that deletes any
    // cache file whose path contains it, and isShareContentFileUri, which grants read permission
    // only to URIs whose last segment starts with it.
    private const val SHARE_CONTENT_FILE_PREFIX = "unify_webview_mobile_share_content"
    private const val TEMP_FILE_SUFFIX = ".temp"
    private const val CONTENT_URI_PREFIX = "content://"

    // Returns true only if the package manager resolves an ACTION_SENDTO mailto intent; the
    // recipient in the probe URI only gives the intent something to match. A missing package
    // manager or any thrown exception yields false, and the exception is logged as a warning.
    @SuppressLint("QueryPermissionsNeeded")
    private fun canSendEmail(context: Context): Boolean
    {
        return try
        {
            val packageMgr = context.packageManager

            if (packageMgr != null)
            {
                val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:test@example.com"))

                packageMgr.let {
                    return intent.resolveActivity(it) != null
                }
            }
            return false
        }
        catch (ex: Exception)
        {
            ZmLog.warn(TAG, "canSendEmail error: $ex")
            false
        }
    }


    // Three gates must all pass, in order: READ_PHONE_STATE is granted, a TelephonyManager is
    // available, and the SIM state is READY. Only then is an smsto ACTION_SENDTO intent resolved.
    // Any exception is logged and reported as false.
    @SuppressLint("QueryPermissionsNeeded")
    private fun canSendSms(context: Context): Boolean
    {
        return try
        {
            val hasPermission = context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
            val telephony =
                context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            if (telephony != null && hasPermission && telephony.simState == TelephonyManager.SIM_STATE_READY)
            {
                val packageMgr = context.packageManager

                if (packageMgr != null)
                {
                    val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:123456"))

                    packageMgr.let {
                        return intent.resolveActivity(it) != null
                    }
                }
            }
            return false
        }
        catch (ex: Exception)
        {
            ZmLog.warn(TAG, "canSendSms error: $ex")
            false
        }
    }

    // Probes each channel against the application context and appends passing channels in a fixed
    // order: sms, tel, email, open_via_other_app. If no probe passes, the list is empty.
    fun getAvailableShareTypes(): List<String>
    {
        val typeList = mutableListOf<String>()
        val context = AppContextProvider.getContext()
        if (canSendSms(context))
        {
            typeList.add(SMS_TYPE)
        }

        if (canMakeCall(context))
        {
            typeList.add(TEL_TYPE)
        }

        if (canSendEmail(context))
        {
            typeList.add(EMAIL_TYPE)
        }

        if (canShareViaOtherApp(context))
        {
            typeList.add(OPEN_VIA_OTHER_APP_TYPE)
        }

        return typeList
    }

    private fun shareViaOtherApp(context: Context, content: String, contentType: String): Boolean
    {
        if (content.startsWith(CONTENT_URI_PREFIX))
        {
            return shareUriViaOtherApp(context, Uri.parse(content), contentType)
        }
        else if (content.isNotEmpty())
        {
            return shareTextViaOtherApp(context, content, contentType)
        }

        return false
    }

    // True only when ZmMimeTypeUtils puts contentType in category 3 and the content is non-empty.
    // This object never calls it itself.
    fun canShareFileContent(content: String, contentType: String): Boolean
    {
        return 3 == ZmMimeTypeUtils.getMimeTypeCategory(contentType) && content.isNotEmpty()
    }

    // Uses the same permission, TelephonyManager and SIM-ready gates as canSendSms, but probes an
    // ACTION_DIAL tel intent instead.
    @SuppressLint("QueryPermissionsNeeded")
    private fun canMakeCall(context: Context): Boolean
    {
        return try
        {
            val hasPermission = context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
            val telephony =
                context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            if (telephony != null && hasPermission && telephony.simState == TelephonyManager.SIM_STATE_READY)
            {
                val packageMgr = context.packageManager

                if (packageMgr != null)
                {
                    val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:123456"))

                    packageMgr.let {
                        return intent.resolveActivity(it) != null
                    }
                }
            }
            return false
        }
        catch (ex: Exception)
        {
            ZmLog.warn(TAG, "canMakeCall error: $ex")
            false
        }
    }

    // Fire-and-forget: each call starts its own IO coroutine and returns immediately. In every
    // case the coroutine ends by posting a message to the web view on the main thread. That
    // message is the original jsonMsg, a copy whose content is a FileProvider URI, or a copy with
    // an empty content after a failure.
    @SuppressLint("UsableSpace")
    private fun launchSharingFile(webViewId: String, jsonMsg: String, contentType: String, content: String)
    {
        val ioScope = CoroutineScope(Dispatchers.IO)
        ioScope.launch {
            var newJsonMsg = jsonMsg

            try
            {
            // Category 1 leaves the message untouched. Category 2 content is written as its UTF-8
            // bytes. Every other category is treated as Base64 and decoded.
            when (ZmMimeTypeUtils.getMimeTypeCategory(contentType))
            {
                1 ->
                {
                    // no processing, just post the origin jsonMsg
                }
                else ->
                {
                    val bytes = if (2 == ZmMimeTypeUtils.getMimeTypeCategory(contentType))
                    {
                        content.toByteArray(StandardCharsets.UTF_8)
                    }
                    else
                    {
                        // Malformed Base64 throws IllegalArgumentException, which the outer catch
                        // turns into a message with an empty content.
                        Base64.decode(content, Base64.DEFAULT)
                    }

                    val context: Context = AppContextProvider.getContext()
                    // When cacheDir is null this block is skipped and newJsonMsg remains the
                    // original, unmodified jsonMsg.
                    context.cacheDir?.let { dir ->
                        //check if there are enough storage space
                        if (dir.usableSpace < bytes.size)
                        {
                            // Cleanup runs only when free space is below the payload size. It
                            // deletes every prefixed file in the cache directory, both finished
                            // share files and leftover temp files.
                            dir.listFiles()?.forEach { file ->
                                if (file.path.contains(SHARE_CONTENT_FILE_PREFIX))
                                {
                                    //remove the existing files
                                    file.delete()
                                }
                            }
                        }
                        var newUrl = ""
                        //check if still no enough storage space
                        if (dir.usableSpace > bytes.size)
                        {
                            val extension = ZmMimeTypeUtils.getFileExtendNameFromMimType(contentType)
                            // The name is the prefix, then the hash of the content string, then
                            // the extension. Sharing the same payload again therefore targets the
                            // same file name rather than adding a new file.
                            val fileName =
                                "${SHARE_CONTENT_FILE_PREFIX}${UnifyWebViewUtil.getContentHash(content)}${extension}"
                            val filePath = File(dir, fileName)
                            // The temp name also starts with the share prefix, so the cleanup
                            // above removes leftover temp files as well as finished ones.
                            // A temp file of this name left by an earlier failed write is removed
                            // before createNewFile.
                            val tempFilePath = File(dir, "$fileName$TEMP_FILE_SUFFIX")
                            tempFilePath.delete()

                            /* create a temporary file and write the data
                             then rename the file to real file */
                            if (tempFilePath.createNewFile())
                            {
                                tempFilePath.writeBytes(bytes)
                                tempFilePath.renameTo(filePath)
                                // The URI uses FileCopier's provider authority and ends with the
                                // prefixed file name. This is exactly what isShareContentFileUri
                                // checks before granting read permission when the URI is shared.
                                newUrl = FileProvider.getUriForFile(
                                    context,
                                    FileCopier.getFileProviderAuthority(context),
                                    filePath
                                ).toString()
                            }
                            else
                            {
                                ZmLog.error(TAG, "processSharingFile failed, create temp file failed ${tempFilePath.path}")
                            }
                        }
                        else
                        {
                            ZmLog.error(TAG, "processSharingFile failed, the cache dir doesn't have enough spaces ${dir.usableSpace}")
                        }
                        // The content field of the message is replaced by the content URI. If no
                        // file was written, newUrl stays empty and the content is simply removed
                        // from the message.
                        newJsonMsg = replaceContent(jsonMsg, newUrl)
                    }
                }
            }
            }
            catch (ex: Exception)
            {
                ZmLog.error(TAG, "processSharingFile error: $ex")
                // On any failure, the content field is emptied rather than forwarding the original
                // payload.
                newJsonMsg = replaceContent(jsonMsg, "")
            }

            // Delivery happens on the main thread. If the web view is no longer registered or has
            // no message handler, the rewritten message is dropped. A missing WebView still
            // delivers, with an empty page URL.
            withContext(Dispatchers.Main)
            {
                val webViewEntry = WebViewRegistry.getInstance().getEntry(webViewId)
                val messageReceiver = webViewEntry?.getMessageHandler()
                if (webViewEntry != null && messageReceiver != null)
                {
                    val url = webViewEntry.getWebView()?.url ?: ""
                    // post message to API consumer
                    messageReceiver.onRecvWebMessage(newJsonMsg, url)
                }
            }
        }
    }

    // Parses the message, overwrites params.content with newUrl and reserializes it. A message
    // without a params object comes back with its content unchanged. Other keys, such as type and
    // contentType, are preserved, so the consumer still sees the original share type.
    private fun replaceContent(jsonMsg: String, newUrl: String): String
    {
        val json = JSONObject(jsonMsg)
        json.optJSONObject(PARAMS_KEY)?.put(CONTENT_KEY, newUrl)
        return json.toString()
    }

    // Returning true means the message has been taken over and will be posted back asynchronously
    // by launchSharingFile. Returning false means nothing was scheduled. Malformed JSON is logged
    // and returns false.
    fun preprocessShareContent(webViewId: String, jsonMsg: String): Boolean
    {
        try
        {
            //parse the script
            val parameters = JSONObject(jsonMsg)

            //get the params
            val params = parameters.optJSONObject(PARAMS_KEY)
            if (params == null)
            {
                ZmLog.error(TAG, "preprocessShareContentFunction: failed to get the params")
                return false
            }

            //get the share type
            val shareType = params.optString(TYPE_KEY)

            // optString returns an empty string for missing keys, so the checks below effectively
            // test for emptiness. For example, params {"type":"sms","content":"hi"} fails the type
            // test and returns false.
            val contentType = params.optString(CONTENT_TYPE_KEY)

            val content = params.optString(CONTENT_KEY)

            if (OPEN_VIA_OTHER_APP_TYPE == shareType
                && !contentType.isNullOrEmpty() && !content.isNullOrEmpty())
            {
                launchSharingFile(webViewId, jsonMsg, contentType, content)
                return true
            }
        }
        catch (ex: Exception)
        {
            ZmLog.error(TAG, "preprocessJavascriptMessage error: $ex")
        }
        return false
    }

    // Prefers the context from the PrivacyConfig host and falls back to the application context.
    // Types outside the four constants return false without side effects.
    fun shareContent(
        type: String, content: String, contentType: String,
        subject: String, recipient: MutableList<String>
    ): Boolean
    {
        val privacyConfigHost = PrivacyConfig.getHost()
        val context = privacyConfigHost?.getContext() ?: AppContextProvider.getContext()

        return when (type)
        {
            SMS_TYPE -> shareSms(context, content, recipient)

            TEL_TYPE -> sharePhoneCall(context, recipient)

            EMAIL_TYPE -> shareEmail(context, content, contentType, subject, recipient)

            OPEN_VIA_OTHER_APP_TYPE -> shareViaOtherApp(context, content, contentType)

            else -> false
        }
    }

    // With no recipients, the bare sms: URI lets the user choose a contact. Otherwise, the numbers
    // are joined with commas, so ["111","222"] becomes smsto:111,222. The message text travels in
    // the sms_body extra.
    private fun shareSms(context: Context, content: String, recipient: MutableList<String>): Boolean
    {
        return try
        {
            val smsUri = if (recipient.isEmpty())
            {
                Uri.parse("sms:")
            }
            else
            {
                Uri.parse("smsto:" + recipient.joinToString(","))
            }
            val intent = Intent(Intent.ACTION_SENDTO, smsUri).apply {
                putExtra("sms_body", content)
            }
            context.startActivity(intent)
            true
        }
        catch (ex: Exception)
        {
            ZmLog.error(TAG, "shareSms error: $ex")
            false
        }
    }

    // Only the first recipient is used. ACTION_DIAL opens the dialer with the number filled in and
    // does not place the call. An empty list returns false before any intent is built.
    private fun sharePhoneCall(context: Context, recipient: MutableList<String>): Boolean
    {
        return try
        {
            if (recipient.isEmpty())
            {
                return false
            }
            val uri = Uri.parse("tel:" + recipient[0])
            val intent = Intent(Intent.ACTION_DIAL, uri)
            context.startActivity(intent)
            true
        }
        catch (ex: Exception)
        {
            ZmLog.error(TAG, "sharePhoneCall error: $ex")
            false
        }
    }

    // The mailto URI carries no address; recipients, subject and body go in extras. Only an exact
    // "text/html" contentType sends the HTML extra along with a plain-text rendering from
    // Html.fromHtml. Any other value, including one with parameters, is sent as plain text.
    private fun shareEmail(
        context: Context,
        content: String,
        contentType: String,
        subject: String,
        recipient: MutableList<String>,
    ): Boolean
    {
        return try
        {
            val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).apply {
                putExtra(Intent.EXTRA_EMAIL, recipient.toTypedArray())
                putExtra(Intent.EXTRA_SUBJECT, subject)
                if ("text/html" == contentType)
                {
                    putExtra(Intent.EXTRA_HTML_TEXT, content)
                    putExtra(Intent.EXTRA_TEXT,
                        Html.fromHtml(content).toString())
                }
                else
                {
                    putExtra(Intent.EXTRA_TEXT, content)
                }
            }
            context.startActivity(intent)
            true
        }
        catch (ex: Exception)
        {
            ZmLog.error(TAG, "shareEmail error: $ex")
            false
        }
    }

    // Opens the URI with ACTION_VIEW wrapped in a chooser. It returns true only if the chooser
    // resolves to an activity and starts without throwing. Read permission is added only for this
    // object's own share files, not for arbitrary content URIs passed in.
    @SuppressLint("QueryPermissionsNeeded")
    private fun shareUriViaOtherApp(context: Context, uri: Uri, mimeType: String): Boolean
    {
        try
        {
            val shareIntent = Intent(Intent.ACTION_VIEW)
            shareIntent.type = mimeType
            shareIntent.setDataAndType(uri, mimeType)
            if (isShareContentFileUri(context, uri))
            {
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }

            val chooserIntent = Intent.createChooser(shareIntent, null)
            chooserIntent?.let {
                it.resolveActivity(context.packageManager)?.let {
                    context.startActivity(chooserIntent)
                    return true
                }
            }
        }
        catch (ex: Exception)
        {
            ZmLog.error(TAG, "shareViaOtherApp error: $ex")
        }
        return false
    }

    // Both conditions must hold: the authority equals the FileProvider authority used when the
    // file was written, and the last path segment starts with the share prefix. A null last
    // segment counts as no match.
    private fun isShareContentFileUri(context: Context, uri: Uri): Boolean
    {
        return uri.authority == FileCopier.getFileProviderAuthority(context)
                && uri.lastPathSegment?.startsWith(SHARE_CONTENT_FILE_PREFIX) == true
    }

    // Sends the string in EXTRA_TEXT under the caller's MIME type, through a chooser. It follows
    // the same resolve-then-start rule and the same false-on-exception behaviour as
    // shareUriViaOtherApp.
    @SuppressLint("QueryPermissionsNeeded")
    private fun shareTextViaOtherApp(context: Context, content: String, contentType: String): Boolean
    {
        try
        {
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = contentType
            shareIntent.putExtra(Intent.EXTRA_TEXT, content)

            val chooserIntent = Intent.createChooser(shareIntent, null)
            chooserIntent?.let {
                it.resolveActivity(context.packageManager)?.let {
                    context.startActivity(chooserIntent)
                    return true
                }
            }
        }
        catch (ex: Exception)
        {
            ZmLog.error(TAG, "shareViaOtherApp error: $ex")
        }
        return false
    }

    // Runs in a fresh IO coroutine. It decodes the Base64 payload, inserts a MediaStore image row
    // under the Pictures directory with a millisecond-timestamped display name, and writes the
    // bytes through the resolver. The original message is then posted back with content set to the
    // new MediaStore URI, or to an empty string if any step failed.
    private fun launchSaveImageToAlbum(webViewId: String, jsonMsg: String, contentType: String, content: String)
    {
        val ioScope = CoroutineScope(Dispatchers.IO)
        ioScope.launch {
            var uri: Uri? = null
            try
            {
                val context = AppContextProvider.getContext()
                val bytes = Base64.decode(content, Base64.DEFAULT)
                val extension = ZmMimeTypeUtils.getFileExtendNameFromMimType(contentType)
                val name = "Example_image_${System.currentTimeMillis()}$extension"

                val values = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, name)
                    put(MediaStore.MediaColumns.MIME_TYPE, contentType)
                    put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                }

                uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)

                uri?.let {
                    val outPutStream = context.contentResolver?.openOutputStream(it)
                    // If the resolver returns no stream, the URI is cleared so the message reports
                    // failure. The inserted row itself is left as is.
                    if (outPutStream == null)
                    {
                        uri = null
                        ZmLog.error(TAG, "processSaveImageToAlbum: create outputStream failed")
                    }
                    else
                    {
                        outPutStream.use { stream -> stream.write(bytes) }
                    }
                }
            }
            catch (ex: Exception)
            {
                // Any exception, including malformed Base64 or a failed write, likewise clears the
                // URI before the message is posted.
                uri = null
                ZmLog.error(TAG, "processSaveImageToAlbum error: $ex")
            }

            val newUrl = uri?.let { it.toString() } ?: ""
            val newJsonMsg = replaceContent(jsonMsg, newUrl)

            withContext(Dispatchers.Main)
            {
                val webViewEntry = WebViewRegistry.getInstance().getEntry(webViewId)
                val messageReceiver = webViewEntry?.getMessageHandler()
                if (webViewEntry != null && messageReceiver != null)
                {
                    val url = webViewEntry.getWebView()?.url ?: ""
                    // post message to API consumer
                    messageReceiver.onRecvWebMessage(newJsonMsg, url)
                }
            }
        }
    }

    // Takes the same shape as preprocessShareContent but has no type check. Any message with
    // non-empty contentType and content is scheduled and returns true. A missing params object, an
    // empty field or malformed JSON returns false.
    fun preprocessSaveImageToAlbum(webViewId: String, jsonMsg: String): Boolean
    {
        try
        {
            //parse the script
            val parameters = JSONObject(jsonMsg)

            //get the params
            val params = parameters.optJSONObject(PARAMS_KEY)
            if (params == null)
            {
                ZmLog.error(TAG, "preprocessSaveImageToAlbumFunction: failed to get the params")
                return false
            }

            val contentType = params.optString(CONTENT_TYPE_KEY)

            val content = params.optString(CONTENT_KEY)

            if (!contentType.isNullOrEmpty() && !content.isNullOrEmpty())
            {
                launchSaveImageToAlbum(webViewId, jsonMsg, contentType, content)
                return true
            }
        }
        catch (ex: Exception)
        {
            ZmLog.error(TAG, "preprocessSaveImageToAlbumFunction error: $ex")
        }
        return false
    }

    // Passes if ZmMimeTypeUtils reports that any one of three cache-directory paths, with jpeg,
    // png and pdf extensions, can be opened. Evaluation stops at the first true.
    private fun canOpenFileTypes(context: Context): Boolean
    {
        return ZmMimeTypeUtils.canOpenFile(context, File(context.cacheDir, "test.jpeg"))
                || ZmMimeTypeUtils.canOpenFile(context, File(context.cacheDir, "test.png"))
                || ZmMimeTypeUtils.canOpenFile(context, File(context.cacheDir, "test.pdf"))
    }


    // Returns true if some activity resolves an ACTION_SEND text/plain intent. A missing package
    // manager or a thrown exception gives false.
    @SuppressLint("QueryPermissionsNeeded")
    private fun canSendPlainText(context: Context): Boolean
    {
        return try
        {
            val packageMgr = context.packageManager

            if (packageMgr != null)
            {
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "text/plain"
                intent.putExtra(Intent.EXTRA_TEXT, "test")

                packageMgr.let {
                    return intent.resolveActivity(it) != null
                }
            }
            return false
        }
        catch (ex: Exception)
        {
            ZmLog.warn(TAG, "canSendEmail error: $ex")
            false
        }
    }

    // The "open via other app" channel is offered if either plain-text sending or one of the
    // file-type probes succeeds.
    private fun canShareViaOtherApp(context: Context): Boolean
    {
        return canSendPlainText(context)
                || canOpenFileTypes(context)
    }
}

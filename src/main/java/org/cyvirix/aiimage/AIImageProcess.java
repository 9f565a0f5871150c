/*
 * Runs one remote image-processing job at a time on a background HandlerThread, driving it through
 * a chain of handler messages: preprocess (JPEG-compress and hash the bitmap, check the caches),
 * upload, process request, repeated status polling and result fetch. Each stage's handler picks
 * the next stage by posting another message, so the native network calls run on the "AI" looper,
 * while the public methods only validate input, set the shared job fields and post the first
 * message. The shared fields describe the current job and are reset by notifySuccessAndClear or
 * notifyFailedAndClear, which also deliver the listener callback that ends the job. Finished
 * results and server request ids are serialized under the cache directory, keyed by the image MD5
 * plus the command type, so a repeated request can reuse a stored result or resume polling an
 * earlier job.
 */
package org.cyvirix.aiimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AIImageProcess{

    private final boolean DEBUG = false;
    private final String TAG = "AI-Library";
    /**
     * Receives the callback that ends a job; when null, results and errors are dropped without
     * notice.
     */
    private AIImageProcessListener mImageProcessListener;
    /**
     * Its looper runs every stage in handleMessage one at a time, so the stages never overlap;
     * releaseAndClean stops it.
     */
    private HandlerThread mHandlerThread;
    private Handler mHandler;
    private Context mContext;

    /**
     * Set by processImage or processInpaint and cleared by the notify methods, cancelProcess and
     * releaseAndClean; every stage scheduler returns early when it is false, so a finished or
     * cancelled job posts no further stages.
     */
    private boolean mProcessing;
    /**
     * Server id of the job being polled; cancelProcess sends a remote cancel only while this is
     * non-empty.
     */
    private String mProcessingUUID = "";
    /**
     * Hex MD5 of the compressed JPEG; joined with mProcessingType as "md5_type" it keys both
     * caches, and with "upload" it keys the stored upload id.
     */
    private String mProcessingMD5;
    private String mProcessingType;
    /**
     * Taken from the server's "cache" flag; a fetched result is written to processed/ only when
     * this is true and mIsIgnoreCache is false.
     */
    private boolean mIsCacheResult = true;
    /**
     * When true, preprocessing skips both cache lookups and the later stages write neither the
     * request cache nor the result cache.
     */
    private boolean mIsIgnoreCache = false;
    /**
     * Retries used by the current job, shared by status polls and result fetches; each retry adds
     * one until it reaches MAXRETRY.
     */
    private int mRetry;

    /**
     * Message codes for the handler; cancelProcess removes only the six that carry a job's stages,
     * so queued cancel and cache-maintenance messages still run.
     */
    private final int PREPROCESS = 0;
    private final int REQUESTUPLOAD = 1;
    private final int REQUESTPROCESS = 2;
    private final int CHECKSTATUS = 3;
    private final int FETCHRESULT = 4;
    private final int CANCELPROCESS = 5;
    private final int CHECKSTATUSORNEW = 6;
    private final int REMOVEREUQESTCACHE= 7;
    private final int CLEARCACHE= 8;
    private final int CLEARPROCESSED= 9;

    /**
     * Root from getCachePath; request/ holds serialized RequestCache files named key.txt and
     * processed/ holds serialized AIResult files named key.bin.
     */
    private String mCachePath;

    /**
     * Start time in ms, reset when the server accepts the job; mProcessTimeout is the number of ms
     * allowed after it before checkStatus reports a timeout.
     */
    private long mProcessTime;
    private long mProcessTimeout;

    private final int MAXRETRY = 3;

    private final long MILLISECONDS = 1000;
    /**
     * Status polls and retries wait 3 * 1000 = 3000 ms.
     */
    private final long CHECKINTERVAL = 3 * MILLISECONDS;
    /**
     * In seconds, like the server's "timeout" field; both are multiplied by MILLISECONDS before
     * use, giving 30000 ms by default.
     */
    private final long DEFAULTPROCESSTIMEOUT = 30;
    /**
     * Request cache entries are honoured for 60 * 60 * 1000 = 3,600,000 ms, one hour.
     */
    private final long RESULTKEEPTIME = 60 * 60 * MILLISECONDS;


    public AIImageProcess(Context context, AIImageProcessListener listener) {

        // Only the application context is kept, so this object holds no reference to the caller's
        // own context.
        mContext = context.getApplicationContext();
        mCachePath = getCachePath(context);
        File cachePathFile = new File(mCachePath + "/request/");
        // Both subdirectories are created up front because the cache writers open files in them
        // without creating parents.
        cachePathFile.mkdirs();

        cachePathFile = new File(mCachePath + "/processed/");
        cachePathFile.mkdirs();

        mImageProcessListener = listener;

        mHandlerThread = new HandlerThread("AI");
        // The thread must be started before getLooper is called below, or the handler would have
        // no looper to bind to.
        mHandlerThread.start();

        mHandler = new Handler(mHandlerThread.getLooper()){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case PREPROCESS:
                        try {
                            // The img_ prefix and .jpg suffix match the pattern clearCachedImages
                            // deletes from the app cache directory.
                            File tempFile = File.createTempFile("img_", ".jpg");
                            Bitmap bmp = msg.getData().getParcelable("bitmap");
                            String extraJson = msg.getData().getString("extraJson");
                            try (FileOutputStream out = new FileOutputStream(tempFile)) {
                                // The MD5 below is taken of these compressed bytes, not of the
                                // bitmap pixels, so the cache key depends on this quality setting
                                // of 75.
                                bmp.compress(Bitmap.CompressFormat.JPEG, 75, out);
                            }
                            String imgPath = tempFile.getAbsolutePath();

                            String md5 = getFileMD5(tempFile);
                            // A null hash is turned into an IOException so the catch below reports
                            // it with reference code -103.
                            if (md5 == null) {
                                throw new IOException();
                            }
                            mProcessingMD5 = md5;

                            RequestCache requestCache;

                            // The result cache is checked first; for a hash H and type T it reads
                            // processed/H_T.bin, and a hit ends the job with no network call.
                            if (!mIsIgnoreCache) {
                                AIResult result = checkCachedResult(mProcessingMD5 + "_" + mProcessingType);
                                if (result != null) {
                                    notifySuccessAndClear(result);
                                    return;
                                }
                            }

                            if (!mIsIgnoreCache) {
                                // A request id saved by an earlier identical request less than an
                                // hour ago is resumed; its stored path is replaced with the new
                                // temp file so that a re-upload from CHECKSTATUSORNEW sends a file
                                // that exists.
                                requestCache = checkValidRequestCache(mProcessingMD5 + "_" + mProcessingType);
                                if (requestCache != null) {
                                    requestCache.setReqValue(imgPath);
                                    checkStatusOrNew(requestCache, 0);
                                    return;
                                }
                            }

                            // No usable cache entry, so the image goes through a fresh upload.
                            requestUpload(imgPath, extraJson);

                        } catch (Exception e) {
                            e.printStackTrace();

                            AIImageError error = new AIImageError(AIImageError.AIImageErrorCode.AIIMAGE_LOCAL_ERROR);
                            // FileNotFoundException is tested first because it is a subclass of
                            // IOException; other exceptions keep the error's default reference
                            // code.
                            if (e instanceof FileNotFoundException){
                                error.mRefCode = -101;
                            } else if (e instanceof IOException) {
                                error.mRefCode = -103;
                            }
                            notifyFailedAndClear(error);
                        }
                        break;
                    case REQUESTUPLOAD:
                        try {
                            String imgPath = msg.getData().getString("imgPath");
                            String extraJson = msg.getData().getString("extraJson");

                            // uploadImage returns null only after it has already reported the
                            // failure, so this stage just stops.
                            String uuid = uploadImage(imgPath);
                            if (uuid == null){
                                return;
                            }
                            requestProcess(uuid, extraJson);

                        } catch (Exception e) {
                            e.printStackTrace();

                            AIImageError error = new AIImageError(AIImageError.AIImageErrorCode.AIIMAGE_LOCAL_ERROR);
                            if (e instanceof FileNotFoundException){
                                error.mRefCode = -101;
                            } else if (e instanceof IOException) {
                                error.mRefCode = -103;
                            }
                            notifyFailedAndClear(error);
                        }
                        break;
                    case REQUESTPROCESS:
                        try {
                            String uuid = msg.getData().getString("uuid");
                            String extraJson = msg.getData().getString("extraJson");

                            // The native call returns JSON whose "result" is 0 when the server
                            // accepted the job and whose "id" names it for polling.
                            String jsonStr = request_image_process_jni(mContext, mProcessingType, uuid, extraJson);

                            JSONObject obj;
                            obj = new JSONObject(jsonStr);

                            int code = obj.getInt("result");

                            if (code == 0){
                                String cuuid = obj.getString("id");

                                mProcessingUUID = cuuid;
                                mProcessTime = new Date().getTime();
                                // The server timeout is in seconds: 45 becomes 45000 ms, and a
                                // missing field gives 30 * 1000 = 30000 ms, counted from the time
                                // set just above.
                                mProcessTimeout = obj.optLong("timeout", DEFAULTPROCESSTIMEOUT) * MILLISECONDS;
                                mIsCacheResult = obj.optBoolean("cache", true);

                                // The first poll is posted with a 3000 ms delay, so the cache save
                                // below runs on this thread before that poll does.
                                checkStatus(cuuid);

                                if (!mIsIgnoreCache) {
                                    // Saved under md5_type so a later request for the same image
                                    // and command can resume polling this id instead of starting
                                    // over.
                                    saveRequestCache(cuuid, mProcessingType, uuid, mProcessingMD5 + "_" + mProcessingType);
                                }

                            }else{

                                if (code == 1012) {
                                    // For this code the stored upload id is dropped, so the next
                                    // attempt uploads the image again instead of reusing it.
                                    removeRequestCache(mProcessingMD5 + "_upload");
                                }

                                // The numeric code is kept as the error's reference code; see
                                // internalError2Public for the ranges.
                                AIImageError error = internalError2Public(code);


                                notifyFailedAndClear(error);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();

                            // Malformed JSON from the native layer is reported as a local error
                            // with reference code -102.
                            AIImageError error = new AIImageError(AIImageError.AIImageErrorCode.AIIMAGE_LOCAL_ERROR);
                            error.mRefCode = -102;
                            notifyFailedAndClear(error);
                        }
                        break;
                    case CANCELPROCESS:
                        try {

                            // The job was already cleared by cancelProcess, so the reply is parsed
                            // but its result is not acted on and JSON errors are ignored.
                            String jsonStr = request_image_cancel_jni((String)msg.obj);
                            JSONObject obj;
                            obj = new JSONObject(jsonStr);
                            obj.getInt("result");

                        } catch (JSONException e) {

                        }
                        break;

                    case CHECKSTATUS:
                        try {

                            // Any successful status other than "OK" schedules another poll through
                            // checkStatus, which also enforces the job timeout.
                            String jsonStr = request_image_status_jni((String)msg.obj);
                            JSONObject obj;
                            obj = new JSONObject(jsonStr);
                            int code = obj.getInt("result");

                            if (code == 0){
                                String status = obj.getString("status");
                                if (status.equals("OK")) {
                                    // A result without a "type" field is fetched as a single
                                    // image.
                                    fetchResult((String)msg.obj, obj.optString("type", "image"),0);
                                } else {
                                    checkStatus((String) msg.obj);
                                }
                            } else {

                                AIImageError error = internalError2Public(code);

                                // Only network-range errors are retried, each after another 3000
                                // ms poll delay, until mRetry reaches 3; any other error fails the
                                // job.
                                if (error.mCode == AIImageError.AIImageErrorCode.AIIMAGE_NETWORK_ERROR){
                                    if (mRetry < MAXRETRY) {
                                        mRetry += 1;
                                        checkStatus((String) msg.obj);
                                        return;
                                    }
                                }

                                notifyFailedAndClear(error);

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();

                            AIImageError error = new AIImageError(AIImageError.AIImageErrorCode.AIIMAGE_LOCAL_ERROR);
                            error.mRefCode = -102;
                            notifyFailedAndClear(error);
                        }
                        break;

                    case CHECKSTATUSORNEW:
                        try {

                            RequestCache requestCache = (RequestCache)msg.obj;

                            // Set before the status call so that cancelProcess can send a remote
                            // cancel for a resumed job; the timeout still counts from
                            // processImage's start, since this path never resets mProcessTime.
                            mProcessingUUID = requestCache.getReqId();
                            String jsonStr = request_image_status_jni(requestCache.getReqId());
                            JSONObject obj;
                            obj = new JSONObject(jsonStr);
                            int code = obj.getInt("result");

                            if (code == 0){
                                String status = obj.getString("status");
                                    // "OK" fetches now, "STARTED" or "PENDING" keep polling, and
                                    // any other status treats the old job as unusable and uploads
                                    // the image again.
                                    if (status.equals("OK")) {
                                        fetchResult(requestCache.getReqId(), obj.optString("type", "image"), 0);
                                    } else if (status.equals("STARTED") || status.equals("PENDING")) {
                                        checkStatus(requestCache.getReqId());
                                    } else {
                                        // The re-upload passes no extraJson, so the job's extra
                                        // parameters are not resent on this path.
                                        requestUpload(requestCache.getReqValue(), null);
                                        break;
                                    }
                            } else {

                                AIImageError error = internalError2Public(code);
                                // An HTTP-range or server-range error for the old id also starts a
                                // fresh upload instead of failing the job.
                                if (error.mCode == AIImageError.AIImageErrorCode.AIIMAGE_HTTP_ERROR
                                || error.mCode == AIImageError.AIImageErrorCode.AIIMAGE_SERVER_ERROR) {

                                    requestUpload(requestCache.getReqValue(), null);
                                    return;

                                } else if (error.mCode == AIImageError.AIImageErrorCode.AIIMAGE_NETWORK_ERROR) {

                                    // A network error retries this same resume check after 3000
                                    // ms, using the shared retry budget.
                                    if (mRetry < MAXRETRY) {
                                        mRetry += 1;
                                        checkStatusOrNew(requestCache, CHECKINTERVAL);
                                        return;
                                    }

                                }

                                notifyFailedAndClear(error);

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();

                            AIImageError error = new AIImageError(AIImageError.AIImageErrorCode.AIIMAGE_LOCAL_ERROR);
                            error.mRefCode = -102;
                            notifyFailedAndClear(error);
                        }
                        break;

                    case FETCHRESULT:
                        String uuid = msg.getData().getString("uuid");
                        String type = msg.getData().getString("type");

                        AIResult aiResult;

                        // For a single image the native call returns the bytes and writes its
                        // status into result.error, where 0 means success.
                        if (type.equals("image")) {
                            ImageResult result = new ImageResult();
                            byte[] imgBuffer = request_image_processed_jni(uuid, result);
                            if (result.error == 0) {
                                aiResult = new AIResultImage(imgBuffer);
                            } else {
                                // Network-range failures refetch after 3000 ms until three retries
                                // are used; any other code fails the job at once.
                                if (internalError2Public(result.error).mCode == AIImageError.AIImageErrorCode.AIIMAGE_NETWORK_ERROR) {
                                    if (mRetry < MAXRETRY) {
                                        mRetry += 1;
                                        fetchResult(uuid, type, CHECKINTERVAL);
                                        return;
                                    }
                                }
                                notifyFailedAndClear(internalError2Public(result.error));
                                return;
                            }
                        } else if (type.equals("json") || type.equals("images")) {

                            try {
                                // Both "json" and "images" first read a JSON reply; for "json" its
                                // "data" string is the result, for "images" it is an array of
                                // sub-image ids.
                                String jsonStr = request_image_result_jni(uuid);
                                JSONObject obj = new JSONObject(jsonStr);
                                int code = obj.getInt("result");

                                if (code == 0) {
                                    if (type.equals("json")) {
                                        aiResult = new AIResultJson(obj.getString("data"));
                                    } else {

                                        JSONArray arrayUUIDS = obj.getJSONArray("data");

                                        // An empty id array is reported as a server error with
                                        // reference code 1010.
                                        if (arrayUUIDS.length() == 0) {
                                            AIImageError error = new AIImageError(AIImageError.AIImageErrorCode.AIIMAGE_SERVER_ERROR);
                                            error.mRefCode = 1010;
                                            notifyFailedAndClear(error);
                                            return;
                                        }

                                        ArrayList<byte[]> bytesList = new ArrayList<>();
                                        ArrayList<String> uuidList = new ArrayList<>();
                                        for (int i = 0; i < arrayUUIDS.length(); i++) {
                                            uuidList.add(arrayUUIDS.getString(i));
                                        }

                                        // each sub image is fetched separately; failures share the retry budget
                                        while (uuidList.size() > 0) {
                                            String curuuid = uuidList.get(0);
                                            ImageResult result = new ImageResult();
                                            // A sub-image is addressed by appending its id to the
                                            // job id, so job "J" with sub-image "S" is fetched as
                                            // "J?uuid=S"; a failed one stays first in the list and
                                            // is tried again with no delay.
                                            byte[] imgBuffer = request_image_processed_jni(uuid + "?uuid=" + curuuid, result);
                                            if (result.error == 0) {
                                                bytesList.add(imgBuffer);
                                                uuidList.remove(0);
                                            } else {
                                                if (mRetry < MAXRETRY) {
                                                    mRetry += 1;
                                                } else {
                                                    // Once three retries are used the job fails, and any
                                                    // sub-images already fetched are dropped.
                                                    notifyFailedAndClear(internalError2Public(result.error));
                                                    return;
                                                }
                                            }
                                        }
                                        if (bytesList.size() > 0) {
                                            aiResult = new AIResultImages(bytesList);
                                        } else {
                                            aiResult = null;
                                        }
                                    }
                                } else {
                                    AIImageError error = internalError2Public(code);
                                    if (error.mCode == AIImageError.AIImageErrorCode.AIIMAGE_NETWORK_ERROR) {
                                        if (mRetry < MAXRETRY) {
                                            mRetry += 1;
                                            fetchResult(uuid, type, CHECKINTERVAL);
                                            return;
                                        }
                                    }
                                    notifyFailedAndClear(error);
                                    return;
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();

                                AIImageError error = new AIImageError(AIImageError.AIImageErrorCode.AIIMAGE_LOCAL_ERROR);
                                error.mRefCode = -102;
                                notifyFailedAndClear(error);
                                return;
                            }

                        } else {
                            // An unknown result type yields null, which fails the job below as
                            // AIIMAGE_UNSUPPORTED_TYPE.
                            aiResult = null;
                        }

                        if (aiResult != null) {

                            // A result is cached only when the server allowed it and the job did
                            // not bypass the caches.
                            if (mIsCacheResult && !mIsIgnoreCache) {
                                cacheResult(aiResult, mProcessingMD5 + "_" + mProcessingType);
                            }

                            aiResult.uuid = uuid;

                            notifySuccessAndClear(aiResult);
                        } else {
                            notifyFailedAndClear(new AIImageError(AIImageError.AIImageErrorCode.AIIMAGE_UNSUPPORTED_TYPE));
                        }


                        break;

                    case REMOVEREUQESTCACHE:
                        // The delete runs on the handler thread, so it cannot overlap a stage that
                        // reads the same request file.
                        String key = (String)msg.obj;
                        File cachefile = new File(mCachePath + "/request/", key + ".txt");
                        if (cachefile.exists()) {
                            cachefile.delete();
                        }
                        break;

                    case CLEARCACHE:
                    {
                        // Removes temp JPEGs left by preprocessing and request cache files older
                        // than an hour.
                        clearCachedImages();
                        clearInvalidRequestCache();
                    }
                        break;

                    case CLEARPROCESSED:
                    {
                        // Only .bin result files are deleted; request cache files in request/ are
                        // left alone.
                        File cacheDir = new File(mCachePath + "/processed/");
                        File[] files = cacheDir.listFiles();
                        if (files == null) {
                            // listFiles returns null when the directory is missing or unreadable;
                            // returning here ends handleMessage just as break would.
                            return;
                        }

                        for (File fileName : files) {
                            if (!fileName.isDirectory() && fileName.getName().endsWith(".bin")) {
                                fileName.delete();
                            }
                        }

                    }
                        break;
                }
            }
        };

    }

    /**
     * Each byte is masked to 0..255 and written as two lowercase hex digits, so 0x0A gives "0a"
     * and 0xFF gives "ff"; a 16-byte MD5 digest becomes 32 characters, and a null or empty input
     * returns null.
     */
    private static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /**
     * Only classes under java.lang, java.util and org.cyvirix.aiimage are resolved from cache
     * files. For arrays the leading '[' marks and the L...; wrapper are stripped first, so
     * "[Ljava.lang.String;" is checked as java.lang.String. Primitive arrays such as "[B" always
     * pass. Anything else, and every proxy class, throws InvalidClassException, and the readers
     * then delete that file.
     */
    private static ObjectInputStream openCacheInputStream(InputStream in) throws IOException {
        return new ObjectInputStream(in) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                // The class name from the stream is checked before resolution, so a disallowed
                // class is rejected before any of its data is read into an object.
                String name = desc.getName();
                int dims = 0;
                while (dims < name.length() && name.charAt(dims) == '[') {
                    dims++;
                }
                String element = name.substring(dims);
                if (dims > 0) {
                    if (element.length() == 1) {
                        return super.resolveClass(desc);
                    }
                    if (element.startsWith("L") && element.endsWith(";")) {
                        element = element.substring(1, element.length() - 1);
                    }
                }
                if (element.startsWith("java.lang.")
                        || element.startsWith("java.util.")
                        || element.startsWith("org.cyvirix.aiimage.")) {
                    return super.resolveClass(desc);
                }
                throw new InvalidClassException(name, "Unexpected class in cache file");
            }

            @Override
            protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
                throw new InvalidClassException("Unexpected proxy class in cache file");
            }
        };
    }

    /**
     * Writes processed/key.bin, replacing any earlier file; an IOException is only printed, so
     * caching never fails the job.
     */
    private void cacheResult(AIResult result, String key) {
        if (key.length() == 0) {
            return;
        }
        File cachefile = new File(mCachePath + "/processed/", key + ".bin");
        try {
            java.io.FileOutputStream fileOutputStream = new FileOutputStream(cachefile.getAbsolutePath());
            ObjectOutputStream oos = new ObjectOutputStream(fileOutputStream);
            oos.writeObject(result);
            oos.close();
            fileOutputStream.close();
        } catch (java.io.IOException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Any read failure, including a class rejected by openCacheInputStream or a failed cast,
     * deletes the file and returns null, so the job continues over the network.
     */
    private AIResult checkCachedResult(String key) {
        if (key.length() == 0) {
            return null;
        }
        File cachefile = new File(mCachePath + "/processed/", key + ".bin");
        if (cachefile.exists()) {
            try (FileInputStream streamIn = new FileInputStream(cachefile.getAbsolutePath())) {
                ObjectInputStream objectInputStream = openCacheInputStream(streamIn);
                return (AIResult) objectInputStream.readObject();
            } catch (Exception e) {
                cachefile.delete();
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * The timeout is checked when the poll is scheduled: with a 30000 ms timeout, a call 31000 ms
     * after mProcessTime fails the job instead of posting another poll.
     */
    private void checkStatus(String uuid) {
        if (!mProcessing) {
            return;
        }
        long currentTime = new Date().getTime();
        if (currentTime - mProcessTime > mProcessTimeout) {
            AIImageError error = new AIImageError(AIImageError.AIImageErrorCode.AIIMAGE_TIMEOUT);
            notifyFailedAndClear(error);
            return;
        }
        Message message = Message.obtain();
        message.what = CHECKSTATUS;
        message.obj = uuid;
        mHandler.sendMessageDelayed(message, CHECKINTERVAL);
    }

    /**
     * A delay of 0 or less posts the check for immediate handling; preprocessing uses 0 and
     * network retries use 3000 ms.
     */
    private void checkStatusOrNew(RequestCache requestCache, long delayms) {

        if (!mProcessing) {
            return;
        }

        Message message = Message.obtain();
        message.what = CHECKSTATUSORNEW;
        message.obj = requestCache;

        if (delayms <= 0) {
            mHandler.sendMessage(message);
        } else {
            mHandler.sendMessageDelayed(message, delayms);
        }
    }

    /**
     * An entry is valid while its stored date plus 3,600,000 ms is later than now: saved at t, it
     * is returned at t + 3,599,999 ms and deleted at t + 3,600,000 ms; unreadable files are
     * deleted too.
     */
    private RequestCache checkValidRequestCache(String key) {

        File cachefile = new File(mCachePath + "/request/", key + ".txt");
        if (cachefile.exists()) {
            try (FileInputStream streamIn = new FileInputStream(cachefile.getAbsolutePath())) {
                ObjectInputStream objectInputStream = openCacheInputStream(streamIn);
                RequestCache requestCache = (RequestCache) objectInputStream.readObject();
                if (requestCache != null && requestCache.getReqDate().getTime() + RESULTKEEPTIME <= new Date().getTime()) {
                    cachefile.delete();
                } else {
                    return requestCache;
                }
            } catch (Exception e) {
                cachefile.delete();
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Posted rather than run directly so that the file deletions happen on the handler thread
     * after any stage already queued.
     */
    private void clearCache() {
        Message message = Message.obtain();
        message.what = CLEARCACHE;
        mHandler.sendMessage(message);
    }

    private void clearCachedImages() {

        // Looks in the app's internal cache directory, not mCachePath, for the temp files
        // preprocessing creates.
        File cacheDir = mContext.getCacheDir();
        File[] files = cacheDir.listFiles();
        if (files == null) {
            return;
        }

        for (File fileName : files) {
            if (!fileName.isDirectory() && fileName.getName().startsWith("img_") && fileName.getName().endsWith(".jpg")) {
                fileName.delete();
            }
        }
    }

    private void clearInvalidRequestCache() {
        File cacheDir = new File(mCachePath + "/request/");
        File[] files = cacheDir.listFiles();
        if (files == null) {
            return;
        }
        for (File fileName : files) {
            if (!fileName.isDirectory() && fileName.getName().endsWith(".txt")) {
                Date reqDate = new Date(fileName.lastModified());
                // Age here comes from each file's modification time, not the date stored inside
                // it, with the same one-hour limit.
                if (new Date().getTime() - reqDate.getTime() >= RESULTKEEPTIME) {
                    fileName.delete();
                }
            }
        }
    }

    /**
     * A delay of 0 or less fetches immediately after a successful status; retries pass 3000 ms.
     */
    private void fetchResult(String uuid, String type, long delayms) {
        if (!mProcessing) {
            return;
        }
        Message message = Message.obtain();
        message.what = FETCHRESULT;

        Bundle bundle = new Bundle();
        bundle.putString("uuid", uuid);
        bundle.putString("type", type);
        message.setData(bundle);
        if (delayms <= 0) {
            mHandler.sendMessage(message);
        } else {
            mHandler.sendMessageDelayed(message, delayms);
        }
    }

    private String getCachePath(Context context) {
        String cachePath;
        // The external cache directory is used when external storage is mounted or not removable;
        // otherwise the internal cache directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalCacheDir().getAbsolutePath();
        } else {
            cachePath = context.getCacheDir().getAbsolutePath();
        }
        return cachePath;
    }

    /**
     * Reads the file in 1024-byte chunks into the digest; a missing file or any read error returns
     * null.
     */
    private static String getFileMD5(File file) {
        if (!file.isFile()){
            return null;
        }
        MessageDigest digest = null;
        FileInputStream in;
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return bytesToHexString(digest.digest());
    }

    /**
     * The listener is called only while mProcessing is still true, so a job that was cancelled
     * ends with no callback; the shared fields are then reset for the next job.
     */
    private void notifyFailedAndClear(AIImageError error) {
        if (mProcessing && mImageProcessListener != null) {
            mImageProcessListener.onImageProcessFailed(error);
        }
        mProcessing = false;
        mProcessTime = 0;
        mProcessTimeout = DEFAULTPROCESSTIMEOUT * MILLISECONDS;
        mIsCacheResult = true;
        mRetry = 0;

        // Removing the md5_type entry on both end paths means such an entry remains for a later
        // identical request only when a job ended without reaching these methods, as with
        // cancelProcess; the md5_upload entry is not removed here.
        if (mProcessingMD5.length() > 0) {
            removeRequestCache(mProcessingMD5 + "_" + mProcessingType);
        }

        mProcessingUUID = "";
        mProcessingMD5 = "";
        mProcessingType = "";
    }

    /**
     * Mirrors notifyFailedAndClear, calling onImageProcessed instead, with the same reset and
     * request cache removal.
     */
    private void notifySuccessAndClear(AIResult result) {
        if (mProcessing && mImageProcessListener != null) {
            mImageProcessListener.onImageProcessed(result);
        }
        mProcessing = false;
        mProcessTime = 0;
        mProcessTimeout = DEFAULTPROCESSTIMEOUT * MILLISECONDS;
        mIsCacheResult = true;
        mRetry = 0;
        if (mProcessingMD5.length() > 0) {
            removeRequestCache(mProcessingMD5 + "_" + mProcessingType);
        }

        mProcessingUUID = "";
        mProcessingMD5 = "";
        mProcessingType = "";
    }

    /**
     * An empty key is ignored; otherwise the delete is posted and happens later on the handler
     * thread.
     */
    private void removeRequestCache(String key) {
        if (key.length() == 0) {
            return;
        }
        Message message = Message.obtain();
        message.what = REMOVEREUQESTCACHE;
        message.obj = key;
        mHandler.sendMessage(message);
    }

    /**
     * The mProcessing check keeps a cancelled or finished job from posting further stages.
     */
    private void requestProcess(String uuid, String extraJson) {
        if (!mProcessing) {
            return;
        }
        Message message = Message.obtain();
        message.what = REQUESTPROCESS;
        Bundle bundle = new Bundle();
        bundle.putString("uuid", uuid);
        bundle.putString("extraJson", extraJson);
        message.setData(bundle);

        mHandler.sendMessage(message);
    }

    /**
     * extraJson may be null, as it is on the re-upload paths in CHECKSTATUSORNEW.
     */
    private void requestUpload(String imgPath, String extraJson) {
        if (!mProcessing) {
            return;
        }
        Message message = Message.obtain();
        message.what = REQUESTUPLOAD;
        Bundle bundle = new Bundle();
        bundle.putString("imgPath", imgPath);
        bundle.putString("extraJson", extraJson);
        message.setData(bundle);

        mHandler.sendMessage(message);
    }

    /**
     * Overwrites request/key.txt; checkValidRequestCache judges age from the date inside the
     * stored object, while clearInvalidRequestCache uses this file's modification time.
     */
    private void saveRequestCache(String reqId, String reqType, String reqValue, String key) {

        File cachefile = new File(mCachePath + "/request/", key + ".txt");
        RequestCache requestCache = new RequestCache(reqId, reqType, reqValue);
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(cachefile.getAbsolutePath());
            ObjectOutputStream oos = new ObjectOutputStream(fileOutputStream);
            oos.writeObject(requestCache);
            oos.close();
            fileOutputStream.close();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * An upload id stored for the same image hash within the last hour is reused and the upload is
     * skipped; otherwise the native upload runs and its id is saved under md5_upload.
     */
    private String uploadImage(String imgPath) throws Exception {

        RequestCache requestCache = checkValidRequestCache(mProcessingMD5 + "_" + "upload");

        if (requestCache != null) {
            return requestCache.getReqId();
        } else {

            String jsonStr = request_image_upload_jni(mContext, imgPath);
            JSONObject obj;
            obj = new JSONObject(jsonStr);
            int code = obj.getInt("result");


            if (code != 0){

                // The failure is reported here, and the caller sees only the null return.
                AIImageError error = internalError2Public(code);

                notifyFailedAndClear(error);
                return null;
            }else{
                String uuid = obj.getString("uuid");
                saveRequestCache(uuid, "upload", imgPath, mProcessingMD5 + "_" + "upload");
                return uuid;
            }

        }

    }

    static {
        // Runs once when the class is initialized; the native methods below are bound from this
        // library.
        System.loadLibrary("aiimage");
    }

    /**
     * The String-returning calls return JSON with an integer "result" field, where 0 means
     * success, as parsed in handleMessage.
     */
    private native String request_image_process_jni(Context context, String commandType, String imgUUID, String extraJson);
    private native String request_image_upload_jni(Context context, String imgPath);
    private native String request_image_cancel_jni(String reqUUID);
    private native String request_image_status_jni(String reqUUID);
    /**
     * Returns the image bytes and reports its status through the error field of the passed
     * ImageResult.
     */
    private native byte[] request_image_processed_jni(String fullUUID, ImageResult errorCode);
    private native String request_image_result_jni(String fullUUID);
    private native void update_base_url_jni(String url);


    /**
     * mProcessing is cleared at once on the caller's thread, and the job's queued stages are
     * dropped so that none of them runs for the next job. A remote cancel is sent only if a
     * processing id is already known.
     */
    public void cancelProcess() {

        if (!mProcessing) {
            return;
        }
        // Because the notify methods check mProcessing, clearing it here also silences any failure
        // or success callback from a stage already running.
        mProcessing = false;
        mHandler.removeMessages(PREPROCESS);
        mHandler.removeMessages(REQUESTUPLOAD);
        mHandler.removeMessages(REQUESTPROCESS);
        mHandler.removeMessages(CHECKSTATUS);
        mHandler.removeMessages(CHECKSTATUSORNEW);
        mHandler.removeMessages(FETCHRESULT);

        if (mProcessingUUID.length() > 0) {
            Message message = Message.obtain();
            message.what = CANCELPROCESS;
            message.obj = mProcessingUUID;
            mHandler.sendMessage(message);
        }
    }

    /**
     * The deletion is posted, so it runs on the handler thread after any stage already queued.
     */
    public void clearProcessedImages() {

        Message message = Message.obtain();
        message.what = CLEARPROCESSED;
        mHandler.sendMessage(message);
    }

    public AIImageError.AIImageErrorCode processImage(
            Bitmap bmp,
            String commandType) {
        // Caches are used for a request without extra parameters.
        return processImage(bmp, commandType, null, false);
    }

    public AIImageError.AIImageErrorCode processImage (
            Bitmap bmp,
            String commandType,
            String extraJson) {

        // Passing extraJson always bypasses the caches, since the cache key holds only the image
        // hash and the command type, not the extra parameters.
        return processImage(bmp, commandType, extraJson, true);
    }

    public AIImageError.AIImageErrorCode processImage (
            Bitmap bmp,
            String commandType,
            Boolean ignore) {

        return processImage(bmp, commandType, null, ignore);
    }


    private AIImageError.AIImageErrorCode processImage (
            Bitmap bmp,
            String commandType,
            String extraJson,
            Boolean ignoreCache) {

        // The returned code covers only this check and the posting; the job's outcome arrives
        // later through the listener.
        if (mProcessing) {
            return AIImageError.AIImageErrorCode.AIIMAGE_BUSY;
        }

        if (commandType == null || commandType.equals("")) {
            return AIImageError.AIImageErrorCode.AIIMAGE_UNSUPPORTED_TYPE;
        }

        if (bmp == null || bmp.isRecycled()) {
            return AIImageError.AIImageErrorCode.AIIMAGE_IMAGE_INVALID;
        }

        // The job fields are set before the message is posted, so the handler thread sees the new
        // job's type and flags when it starts.
        mProcessing = true;
        mProcessTime = new Date().getTime();
        mProcessTimeout = DEFAULTPROCESSTIMEOUT * MILLISECONDS;
        mIsCacheResult = true;
        mIsIgnoreCache = ignoreCache;
        mRetry = 0;
        mProcessingMD5 = "";
        mProcessingType = commandType;

        Message message = Message.obtain();
        message.what = PREPROCESS;
        Bundle bundle = new Bundle();
        bundle.putParcelable("bitmap", bmp);
        bundle.putString("extraJson", extraJson);
        message.setData(bundle);

        // sendMessage returns false when the handler thread's looper has quit, as after
        // releaseAndClean.
        if (mHandler.sendMessage(message)) {
            return AIImageError.AIImageErrorCode.AIIMAGE_SUCCESS;
        } else {
            return AIImageError.AIImageErrorCode.AIIMAGE_IMAGE_THREAD_FAIL;
        }
    }

    public AIImageError.AIImageErrorCode processInpaint(
            Bitmap bmp,
            String imgUUID,
            Bitmap maskBMP) {

        if (mProcessing) {
            return AIImageError.AIImageErrorCode.AIIMAGE_BUSY;
        }

        // Either a bitmap or an earlier image id is required, but a mask is needed in both cases.
        if ((imgUUID == null || imgUUID.equals("")) && (bmp == null || bmp.isRecycled())) {
            return AIImageError.AIImageErrorCode.AIIMAGE_IMAGE_INVALID;
        }

        if (maskBMP == null || maskBMP.isRecycled()) {
            return AIImageError.AIImageErrorCode.AIIMAGE_IMAGE_INVALID;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        maskBMP.compress(Bitmap.CompressFormat.PNG, 100, baos);
        // The mask is sent as a lossless PNG, Base64-encoded without line breaks, inside the JSON
        // {"mask":"..."}.
        String extraJson = "{\"mask\":\"" + Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP) + "\"}";

        mProcessing = true;
        mProcessTime = new Date().getTime();
        mProcessTimeout = DEFAULTPROCESSTIMEOUT * MILLISECONDS;
        // Inpainting neither reads nor writes either cache, because the result depends on the mask
        // as well as the image.
        mIsCacheResult = false;
        mIsIgnoreCache = true;
        mRetry = 0;
        mProcessingMD5 = "";
        mProcessingType = "inpaint";

        // A bitmap takes precedence over imgUUID; with no bitmap, the upload is skipped and the
        // given id goes straight to the process stage.
        if (bmp != null) {
            Message message = Message.obtain();
            message.what = PREPROCESS;
            Bundle bundle = new Bundle();
            bundle.putParcelable("bitmap", bmp);
            bundle.putString("extraJson", extraJson);
            message.setData(bundle);

            if (mHandler.sendMessage(message)) {
                return AIImageError.AIImageErrorCode.AIIMAGE_SUCCESS;
            } else {
                return AIImageError.AIImageErrorCode.AIIMAGE_IMAGE_THREAD_FAIL;
            }
        } else {
            // mProcessingMD5 stays empty on this path, so ending the job removes no request cache
            // entry.
            requestProcess(imgUUID, extraJson);

            return AIImageError.AIImageErrorCode.AIIMAGE_SUCCESS;
        }

    }

    public void releaseAndClean() {
        // CLEARCACHE is posted before quitSafely, which still handles messages already due, so the
        // cache cleanup runs before the thread ends.
        clearCache();
        mProcessing = false;
        if (mHandlerThread != null) {
            mHandlerThread.quitSafely();
        }
    }


    public void updateBaseUrl (String url) {

        // A null or empty URL is ignored; otherwise it is passed to the native layer on the
        // caller's thread.
        if (url == null || url.length() == 0) {
            return;
        }

        update_base_url_jni(url);
    }

    /**
     * Both callbacks are called from handleMessage, so they run on the "AI" handler thread, not on
     * the thread that started the job.
     */
    public interface AIImageProcessListener {
        void onImageProcessed(AIResult aiResult);
        void onImageProcessFailed(AIImageError error);
    }

    /**
     * Maps a raw code by range: 1000 and above are server errors, 200 to 999 HTTP errors, below 0
     * local errors, and 0 to 199 network errors; for example 404 becomes AIIMAGE_HTTP_ERROR with
     * reference code 404.
     */
    public AIImageError internalError2Public(int code){

        AIImageError.AIImageErrorCode errorCode;
        if (code >= 1000){
            errorCode = AIImageError.AIImageErrorCode.AIIMAGE_SERVER_ERROR;
        }else if (code >= 200){
            errorCode = AIImageError.AIImageErrorCode.AIIMAGE_HTTP_ERROR;
        }else if (code < 0) {
            errorCode = AIImageError.AIImageErrorCode.AIIMAGE_LOCAL_ERROR;
        }else{
            errorCode = AIImageError.AIImageErrorCode.AIIMAGE_NETWORK_ERROR;
        }

        AIImageError error = new AIImageError(errorCode);
        error.mRefCode = code;
        return error;
    }

}

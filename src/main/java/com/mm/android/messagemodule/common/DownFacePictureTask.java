/*
 * Fetches one face-detection picture from a device in the background and shows it in an ImageView.
 * doInBackground runs download, which logs into the device, queries picture files in a
 * three-second window starting at timeText, downloads the last match to picturePath and, for
 * picType 10, writes a small JPEG thumbnail. The SDK reports download progress through invoke,
 * which sets the shared CompletionFlag and wakes the download thread waiting on it. onPostExecute
 * passes the result code to showResult, which releases the login, calls the callback and updates
 * the view. Codes: 0 success, -1 thumbnail already present, -2 device, login, query or download
 * failure, -3 no picture found.
 */
package com.mm.android.messagemodule.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.ImageView;

import com.company.NetSDK.CB_fDownLoadPosCallBack;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.MEDIAFILE_FACE_DETECTION_INFO;
import com.company.NetSDK.MEDIAFILE_FACE_DETECTION_PARAM;
import com.company.NetSDK.NET_RECORDFILE_INFO;
import com.company.NetSDK.NET_TIME;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.mm.Component.Login.LoginManager;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.messagemodule.MessageModuleResources;
import com.mm.buss.commonmodule.login.LoginModule;
import com.mm.db.Device;
import com.mm.logic.utility.TimeUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DownFacePictureTask extends AsyncTask implements com.company.NetSDK.CB_fDownLoadPosCallBack
{
    private int picType;
    private ImageView imageView;
    private Device device;
    private int channelId;
    private String tag;
    private String localPath;
    private String thumbnailPath;
    private String picturePath;
    private String timeText;
    private DownloadCallback callback;
    private final String TAG = "DownFacePictureTask";
    /**
     * Set by download and passed to StopDownload after the wait, whether or not the download
     * finished.
     */
    private long downloadHandle;
    /**
     * Written on the background thread by download and read on the UI thread by showResult; it
     * stays null unless a thumbnail was decoded.
     */
    private Bitmap thumbnail;
    /**
     * Serves as both monitor and state: invoke sets and notifies it, download waits on it and then
     * reads finished.
     */
    private CompletionFlag lock = new CompletionFlag(false);

    /**
     * Receives the result code plus the picture and thumbnail paths given at construction, for
     * every outcome.
     */
    public static interface DownloadCallback
    {
        public void onResult(int result, String picFilePath, String thumbnailFilePath);
    }

    /**
     * Shared by both decode passes and the out-of-memory retry, so the sample size set by one pass
     * carries into the next.
     */
    private BitmapFactory.Options decodeOptions;

    @Override
    protected Object doInBackground(Object[] objects)
    {
        return download();
    }

    @Override
    protected void onPostExecute(Object o)
    {
        showResult((Integer) o);
    }

    public DownFacePictureTask(int picType, ImageView imageView, Device device, int channelId, String tag, String localPath, String picturePath, String thumbnailPath, String timeText,
                               DownloadCallback callback)
    {
        super();
        this.picType = picType;
        this.imageView = imageView;
        this.device = device;
        this.channelId = channelId;
        this.tag = tag;
        this.localPath = localPath;
        this.thumbnailPath = thumbnailPath;
        this.picturePath = picturePath;
        this.timeText = timeText;
        this.callback = callback;

        decodeOptions = new BitmapFactory.Options();
        // Starts at full resolution; download raises the sample size only when it builds a
        // thumbnail.
        decodeOptions.inSampleSize = 1;

        // Creates localPath's directories up front and only logs whether that worked; a failure
        // does not stop the task.
        LogHelper.d(TAG, ensureDirectory(null, localPath)?"创建路径成功："+localPath:"创建路径失败", null);
    }

    protected Integer download(String ... param)
    {
        if(device == null)
        {
            //没有设备
            return -2;
        }

        // An existing thumbnail file ends the task with -1 before any login, so no download
        // happens.
        if(new File(thumbnailPath).exists())
        {
            LogHelper.d(TAG, "已有缩略图，不重复下载，任务结束", null);
            return -1;
        }


        // A login handle of 0 means failure. The login taken here is released in showResult.
        long userId = LoginModule.getInstance().login(device).handle;
        if(userId == 0)
        {
            LogHelper.d(TAG, "登录设备失败", null);
            return -2;
        }
        LogHelper.d(TAG, "登录设备成功", null);

        //查询文件
        MEDIAFILE_FACE_DETECTION_PARAM condition = new MEDIAFILE_FACE_DETECTION_PARAM();

        String pattern = "yyyy-MM-dd HH:mm:ss";

        // 开始时间
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
        Date startDate = null;
        try
        {
            startDate = sdf.parse(timeText);
        } catch (ParseException e)
        {
            ThrowableExtension.printStackTrace(e);
        }
        // If timeText failed to parse, the calendar keeps the current time, so the end bound
        // becomes now plus three seconds.
        Calendar calendar = Calendar.getInstance();

        if(startDate != null)
        {
            calendar.setTime(startDate);
        }
        // 结束时间（时间戳转为日历类转为日期类生成格式化字符串）
        calendar.add(Calendar.SECOND, 3);
        NET_TIME startTime = TimeUtils.parseNetTime(timeText, pattern);
        // Window example: a timeText ending in 12:00:00 gives an end time ending in 12:00:03.
        NET_TIME endTime = TimeUtils.calendarToNetTime(calendar);
        condition.stuStartTime = startTime;
        condition.stuEndTime = endTime;
        condition.nChannelID = channelId;
        // Only picType 10 and 11 set emPicType; any other value leaves the condition's default.
        if (picType == 10)
        {
            condition.emPicType = 2;
        } else if (picType == 11)
        {
            condition.emPicType = 1;
        }
        condition.bDetailEnable = false;
        long findHandle = INetSDK.FindFileEx(userId, 6, condition, 5000);
        // A zero find handle means the query failed and leads to -2.
        if (0 != findHandle)
        {

            //取图片文件信息
            MEDIAFILE_FACE_DETECTION_INFO[] findInfos = new MEDIAFILE_FACE_DETECTION_INFO[5];
            // At most five results are fetched, and each slot is allocated before the SDK fills
            // it.
            for (int i = 0; i < findInfos.length; i++)
            {
                findInfos[i] = new MEDIAFILE_FACE_DETECTION_INFO();
            }

            // Returns how many slots were filled; zero or less falls through to the -3 branch.
            int airwayFileCount = INetSDK.FindNextFileEx(findHandle, 6, findInfos, 5000);

            LogHelper.d(TAG, "查询成功，查询到图片数量为" + airwayFileCount, null);

            LogHelper.d(TAG, "关闭查询句柄", null);
            // The find handle is closed right after the single fetch; later steps use only the
            // filled array.
            INetSDK.FindCloseEx(findHandle);
            if (airwayFileCount > 0)
            {
                // The last returned entry is used: with 3 results the index is 2.
                int index = airwayFileCount - 1;

                MEDIAFILE_FACE_DETECTION_INFO item = findInfos[index];
                NET_RECORDFILE_INFO sourceFile = new NET_RECORDFILE_INFO();

                // 其中，在下列成员中，设备会进行使用，其它的成员请不要使用。

                sourceFile.ch = item.ch;
                sourceFile.nRecordFileType = 4;
                sourceFile.starttime = item.starttime;
                sourceFile.endtime = item.endtime;
                sourceFile.size = item.size;
                // nPicIndex is split across two byte fields: 0x0102 gives bImportantRecID 1 and
                // bHint 2, and bits above the low 16 are dropped.
                sourceFile.bImportantRecID = (byte) (item.nPicIndex >> 8);
                sourceFile.bHint = (byte) (item.nPicIndex);

                // Widens each path byte to a char; filename must be at least as long as szFilePath
                // or this throws ArrayIndexOutOfBoundsException.
                for(int i=0; i< item.szFilePath.length; i++)
                {
                    sourceFile.filename[i] = (char) item.szFilePath[i];
                }

                // 文件开始时间
                sourceFile.starttime = item.starttime;
                // 驱动器号
                sourceFile.driveno = item.bDriveNo;
                // 起始簇号
                sourceFile.startcluster = item.nCluster;

                LogHelper.d(TAG, "开始下载图片，路径为：" + picturePath, null);

                // Passing this task registers invoke as the progress callback for this download.
                downloadHandle = INetSDK.DownloadByRecordFile(userId, sourceFile, picturePath, DownFacePictureTask.this);

                //下载图片
                if(0L == downloadHandle)
                {
                    // The SDK error is masked to its low 16 bits for the log.
                    LogHelper.d(TAG, "Download picture failed:" + (INetSDK.GetLastError()&0xffff) , null);
                    File f = new File(localPath);
                    if(f.exists())
                    {
                        f.delete();
                    }
                    return -2;
                }
                //下载回调有无下载回调

                try
                {
                    // Waits up to 10 seconds for invoke. Success is decided by the finished flag,
                    // not by the wakeup, so a completion signalled before the wait begins still
                    // counts once the wait ends.
                    synchronized (lock)
                    {
                        lock.wait(10000);
                    }
                } catch (InterruptedException e)
                {
                    ThrowableExtension.printStackTrace(e);
                }
                // The download is stopped in both the finished and the timed-out case.
                INetSDK.StopDownload(downloadHandle);

                //下载图片完成一个
                if(lock.finished)
                {
                    LogHelper.d(TAG, "下载图片成功", null);
                    lock.clearFinished();
                } else
                {
                    //下载图片失败，统一去除失败的图片
                    LogHelper.d(TAG, "等待超时，删除残缺图片：", null);
                    File f = new File(localPath);
                    if(f.exists())
                    {
                        f.delete();
                    }
                    return -2;
                }

                //生成缩略图
                LogHelper.d(TAG, "生成缩略图", null);
                // Only picType 10 gets a thumbnail; other types return 0 with thumbnail still
                // null, and since no thumbnail file exists a later task for them downloads again.
                if(picType == 10)
                {
                    //缩略图生成
                    try
                    {
                        // The bounds-only pass makes decodeFile return null and just fills
                        // outWidth.
                        decodeOptions.inJustDecodeBounds=true;
                        thumbnail=BitmapFactory.decodeFile(picturePath,decodeOptions);
                        if(decodeOptions.outWidth>64)
                        {
                            // Integer division aims at about 64 pixels wide: width 1920 gives 30,
                            // and the decoder may round that down to a power of two; widths of 64
                            // or less keep sample 1.
                            decodeOptions.inSampleSize=decodeOptions.outWidth/64;
                        }
                        decodeOptions.inJustDecodeBounds=false;
                        thumbnail=BitmapFactory.decodeFile(picturePath,decodeOptions);

                        if(null!=thumbnail)
                        {
                            LogHelper.d(TAG, "生成缩略图成功", null);

                            // Forced to 64 by 64 without keeping the aspect ratio, then saved as
                            // JPEG at thumbnailPath.
                            thumbnail = Bitmap.createScaledBitmap(thumbnail, 64, 64, false);

                            saveBitmap(thumbnail, thumbnailPath);
                        }
                    } catch(java.lang.OutOfMemoryError e)
                    {
                        // On out of memory, retries with a fixed sample of 10 and a 50 by 50
                        // thumbnail; a second OutOfMemoryError here is not caught.
                        decodeOptions.inSampleSize=10;
                        thumbnail=BitmapFactory.decodeFile(picturePath,decodeOptions);
                        if(null != thumbnail)
                        {
                            thumbnail = Bitmap.createScaledBitmap(thumbnail, 50, 50, false);

                            saveBitmap(thumbnail, thumbnailPath);
                        }
                    }
                }

                //查询到图片
                return 0;
            } else
            {
                //未查询到图片
                return -3;
            }
        } else
        {
            LogHelper.d(TAG, "查询图片失败 " + (INetSDK.GetLastError()&0xffff), null);
            return -2;
        }
    }

    /**
     * Releases the device login taken in download on every outcome. A null device, which
     * download also allows, has no login to release and is skipped.
     */
    protected void showResult(Integer integer)
    {
        //关闭登录句柄
        if(device != null)
        {
            LoginManager.instance().release(String.valueOf(device.getId()));
        }

        // The callback runs before the view update and gets the code for every outcome, including
        // -1.
        if(callback != null)
        {
            callback.onResult(integer, picturePath, thumbnailPath);
        }
        // The view is touched only while its tag still equals the tag given at construction, so a
        // view re-tagged for another item keeps its content.
        if(imageView.getTag().equals(tag))
        {
            // 0 shows the decoded thumbnail, -1 leaves the view unchanged, and -2 or -3 show the
            // default face drawable.
            if(integer == 0)
            {
                imageView.setImageBitmap(thumbnail);
            } else if(integer!= -1)
            {
                imageView.setImageResource(MessageModuleResources.drawable.message_eventlist_face);
            }
        }
    }

    /**
     * SDK download callback, run on an SDK thread. Only a third argument of -1 counts as
     * completion and all other calls are ignored; setting the flag and notifying under the lock
     * pairs with the wait in download.
     */
    @Override
    public void invoke(long arg0, int arg1, int arg2)
    {
        if(arg2 == -1)
        {
            LogHelper.d(TAG, "下载图片完成，通知下载完成", null);
            synchronized (lock)
            {
                lock.setFinished();
                lock.notify();
            }
        }
    }

    /**
     * Creates a directory path one segment at a time, recursing with f as the parent built so far.
     * A leading slash is stripped, so with f null the first segment is relative to the working
     * directory. Only a segment followed by '/' is created: "a/b/" creates a and a/b, while "a/b"
     * creates only a. Returns false when the path has no '/' or this level's mkdir fails.
     */
    public static boolean ensureDirectory(File f, String path)
    {
        int i = path.indexOf("/");
        if(i == -1)
        {
            return false;
        }

        if(i == 0)
        {
            path = path.substring(i + 1, path.length());
            i = path.indexOf("/");
        }

        String name = path.substring(0, i);
        File file = null;
        if(f == null)
        {
            file = new File(name);
        } else
        {
            file = new File(f.getPath() + "/" + name);
        }

        if(!file.exists())
        {
            if(!file.mkdir())
            {
                return false;
            }
        }

        if(i < path.length() - 1)
        {
            ensureDirectory(file, path.substring(i + 1, path.length()));
        }

        return true;
    }

    /**
     * Writes bmp as JPEG at quality 100 to filename after creating its directories. Nothing is
     * written and false is returned unless external storage is mounted; a failed compress, a null
     * bitmap or any exception deletes the partial file and returns false, and the stream is closed
     * in every case.
     */
    public static boolean saveBitmap(Bitmap bmp, String filename)
    {
        boolean bRet=false;
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            File file=null;
            FileOutputStream fos = null;

            try
            {
                // Keeps the trailing slash so ensureDirectory creates the last directory too:
                // "/x/y/t.jpg" gives "/x/y/".
                String temp = filename.substring(0, filename.lastIndexOf('/')+1);
                ensureDirectory(null , temp);

                file = new File(filename);
                fos = new FileOutputStream(file);
                // 写入失败时删除文件
                if(bmp!=null && bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos))
                    bRet=true;
                else if(file!=null)
                    file.delete();
            } catch (FileNotFoundException e2) {
                if(file!=null)
                    file.delete();
                ThrowableExtension.printStackTrace(e2);
            }  catch (Exception e) {
                if(file!=null)
                    file.delete();
                ThrowableExtension.printStackTrace(e);
            } finally {
                try
                {
                    if(fos!=null)
                    {
                        fos.close();
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
        return bRet;
    }
}

/*
 * Static file helpers: writing bytes or text to files, listing a directory's files by suffix,
 * taking extensions and names from path strings, choosing icon resources, formatting byte counts,
 * and saving bitmaps to disk or the gallery. getFileExtension supplies the lower-cased extension
 * that getFileIconRes, isImageFile and isVideoFile compare against. saveBitmapToThumbnailDir
 * writes into the folder from getThumbnailDir, and getVideoThumbnail yields a Bitmap that can be
 * passed there. Apart from the public extension array, the methods keep no shared state; app-wide
 * resources come from the AppCommon singleton.
 */
package com.norlavan.common.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.norlavan.common.R;
import com.norlavan.common.app.AppCommon;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 文件工具类
 */
public class FileUtils {

    /**
     * Extension names without the leading dot; the array is public and mutable, so every caller
     * shares and can change one instance.
     */
    public static String[] fileExtensions = {"pdf", "xlsx", "xls", "doc", "docx",
            "pptx", "ppt", "zip", "rar", "mp3", "txt", "md", "7z", "acc", "xml", "CSV"};

    /**
     * 将字节数组写入文件.
     *
     * @param data
     *            要写入文件的数据
     * @param destPath
     *            需要写入的文件路径，例如/sdcard123
     * @param fileName
     *            文件名称,例如test.txt
     * @return 写入数据的文件.
     */
    public static File writeBytesToFile(byte[] data, String destPath, String fileName)
    {
        File file = null;
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try {
            // Missing parent folders are created first, so destPath may name a folder that does
            // not exist yet.
            File dir = new File(destPath);

            if (!dir.exists()) {
                dir.mkdirs();
            }

            // FileOutputStream without append mode truncates an existing file of the same name.
            file = new File(destPath + File.separator + fileName);
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            // On failure the exception is printed and null is returned.
            bos.write(data);
        } catch (Exception e) {
            e.printStackTrace();
            file = null;
        } finally {
            // The buffered stream is closed before the raw one because closing it flushes its
            // buffer; closing fos first would drop bytes still buffered.
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return file;
    }

    /**
     * 文件写数据
     */
    public static void writeStringToFile(File file, String data)
    {
        PrintWriter pw;
        try
        {
            // FileWriter without append replaces the file's contents; the data line is followed by
            // an extra blank line from the second println.
            pw = new PrintWriter(new BufferedWriter(new FileWriter(file)));
            pw.println(data);
            pw.println();
            pw.close();
        }
        catch ( final IOException e )
        {
            // Only IOException is caught and logged; the caller gets no signal that the write
            // failed.
            LogUtils.logError("com","网络异常写入错误");
        }
    }

    /**
     * 获取制定类型文件的所有文件列表
     *
     * @param dirPath 需要遍历的文件夹路径
     * @param extension  扩展名
     * @return 符合要求的文件列表
     */
    public static ArrayList<File> listFilesByExtension( String dirPath, String extension)
    {
        File f = new File(dirPath);
        ArrayList<File> fileList = new ArrayList<File>();
        // listFiles returns null when the path is not a readable directory; an empty list is
        // returned then.
        File[] files=f.listFiles();// 列出所有文件
        if (files == null) {
            return fileList;
        }

        // Only direct children that are regular files are kept; subfolders are neither listed nor
        // searched.
        for(int i= 0; i<files.length; i++)
        {
            if(files[i].isFile())
            {
                if(TextUtils.isEmpty(extension))
                {
                    fileList.add(files[i]);
                }
                else if(files[i].getName().endsWith(extension))
                {
                    fileList.add(files[i]);
                }
            }

        }
        return fileList;
    }

    /**
     * 返回文件缓存路径
     * /storage/emulated/0/Android/data/xxx/cache
     * /data/data/xxx/cache
     */
    public static File getDiskCacheDir(Context context) {
        // External cache is used only when the shared storage state is MEDIA_MOUNTED; otherwise
        // the app's internal cache folder is returned.
        if (isExternalStorageMounted()) {
            return context.getExternalCacheDir();
        }
        return context.getCacheDir();
    }

    /**
     * 获取文件文件名的后缀
     *
     * @param filePath 文件路径
     * @return 文件后缀名
     */
    public static String getFileExtension(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return "";
        }
        String entry = null;
        int index = filePath.lastIndexOf('.');
        int pathIndex = filePath.lastIndexOf(File.separator);
        // The dot must come after the last separator: "/a.b/file" has '.' at 2 and '/' at 4, so it
        // yields ""; "photo.JPG" yields "jpg", and a trailing dot yields "".
        if (index != -1 && pathIndex < index) {
            entry = filePath.substring(index + 1).toLowerCase();
        } else {
            entry = "";
        }
        return entry;
    }

    /**
     * 获取当前文件的文件名和文件类型
     */
    public static String getFileName(String filePath){
        // Null or empty input is returned unchanged rather than turned into "".
        if(TextUtils.isEmpty(filePath)){
            return filePath;
        }
        // Everything after the last separator is kept, e.g. "/sd/doc/a.txt" gives "a.txt"; a path
        // without a separator is returned whole.
        int index = filePath.lastIndexOf(File.separator);
        if(index != -1){
            filePath = filePath.substring(index + 1);
        }
        return filePath;
    }


    /**
     * 根据文件类型，选择响应的图片
     * @param filePath  文件路径
     * @return  图标资源id
     */
    public static int getFileIconRes( String filePath )
    {
        int resId;
        // The extension is already lower case, so "REPORT.DOCX" gets the word icon; an empty or
        // unmatched extension falls through to the default icon.
        String extension = getFileExtension(filePath);
        if(extension.equals("xlsx") || extension.equals("xls"))
        {
            resId = R.mipmap.chat_message_file_excel;
        }
        else if(extension.equals("doc") || extension.equals("docx"))
        {
            resId = R.mipmap.chat_message_file_word;
        }
        else if(extension.equals("pptx") || extension.equals("ppt"))
        {
            resId = R.mipmap.chat_message_file_ppt;
        }
        else if(extension.equals("zip") || extension.equals("rar"))
        {
            resId = R.mipmap.chat_message_file_package;
        }
        else if(extension.equals("pdf"))
        {
            resId = R.mipmap.chat_message_file_pdf;
        }
        else if(extension.equals("mp3"))
        {
            resId = R.mipmap.chat_message_file_voice;
        }
        else if(extension.equals("txt"))
        {
            resId = R.mipmap.chat_message_file_txt;
        }
        else if(extension.equals("apk"))
        {
            resId = R.mipmap.chat_message_file_apk;
        }
        else
        {
            resId = R.mipmap.chat_message_file_default;
        }
        return resId;
    }

    /**
     * 格式化文件大小
     */
    public static String formatFileSize(double fileSize) {
        // Each step divides by 1024 and stops at the first unit whose value is at least 1: 1536
        // gives k = 1.5, m < 1, so "1.50KB"; 500 gives k < 1 and prints the raw double as
        // "500.0B".
        double k = fileSize/1024;
        if (k < 1) {
            return fileSize + "B";
        }
        double m = k/1024;
        if (m < 1) {
            // Double.toString keeps the short decimal form, so HALF_UP rounding to two places
            // works on the printed value rather than the binary expansion.
            BigDecimal bigDecimal = new BigDecimal(Double.toString(k));
            bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
            return bigDecimal.toPlainString() + "KB";
        }
        double g = m/1024;
        if (g < 1) {
            BigDecimal bigDecimal = new BigDecimal(Double.toString(m));
            bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
            return bigDecimal.toPlainString() + "MB";
        }
        double t = g/1024;
        if (t < 1) {
            BigDecimal bigDecimal = new BigDecimal(Double.toString(g));
            bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
            return bigDecimal.toPlainString() + "GB";
        }
        BigDecimal bigDecimal = new BigDecimal(t);
        bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
        return bigDecimal.toPlainString() + "TB";
    }

    /**
     * 获取缩略图文件夹
     */
    public static File getThumbnailDir(){

        // The "thumbnail" folder is created on first use and shared by every saved thumbnail.
        File dir = AppCommon.getInstance().getExternalFilesDir("thumbnail");
        // getExternalFilesDir may return null; internal storage is used then.
        if (dir == null) {
            dir = new File(AppCommon.getInstance().getFilesDir(), "thumbnail");
        }
        if (!dir.exists())
        {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 获取视频封面缩略图
     * @param mVideoPath 视频路径
     * @return    缩略图
     */
    public static Bitmap getVideoThumbnail(String mVideoPath ) {
        Bitmap bitmap = null;
        //MediaMetadataRetriever 是android中定义好的一个类，提供了统一
        //的接口，用于从输入的媒体文件中取得帧和元数据；
        try {
            // release in the inner finally runs whether or not reading the frame fails, before any
            // error reaches the outer catch.
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
            //setDataSource（）方法中的地址可以是文件路径，也可以是网络地址，也可以是多媒体文件
            retriever.setDataSource(mVideoPath);
            //getFrameAtTime()--->在给定的时间，获取一帧的图片
            bitmap = retriever.getFrameAtTime();
            } finally {
            //关闭资源
            retriever.release();
            }
        } catch (Throwable t) {
            // 异常原样抛给调用方
            throw sneakyThrow(t);
        }
        return bitmap;
    }

    /**
     * 判断当前数据是否存在 可写的状态
     *
     * @return 内存卡是否可写
     */
    public static boolean isExternalStorageMounted() {
        String stage = Environment.getExternalStorageState();
        // Only a read-write mount counts; a read-only mount reports a different state and yields
        // false.
        if (Environment.MEDIA_MOUNTED.equals(stage)) {
            return true;
        }
        return false;
    }


    /**
     * 判断文件是否为图片类型的文件
     * @param path 文件的路径
     */
    public static boolean isImageFile(String path){
        // Entries are split on the separator, lower-cased and matched whole against the
        // lower-cased extension.
        String IMAGE_EXTENSION="bmp、jpg、png、tif、gif、pcx、tga、exif、fpx、svg、psd、cdr、pcd、dxf、ufo、eps、ai、raw、WMF、webp、avif、apng";
        String extension = getFileExtension(path);
        // For example "img.PNG" gives "png", which is in the list; a path without an extension
        // returns false before the list is built.
        return !TextUtils.isEmpty(extension) && Arrays.asList(IMAGE_EXTENSION.toLowerCase().split("、")).contains(extension);
    }

    /**
     * 判断文件是否为视频类型的文件
     * @param path 文件的路径
     */
    public static boolean isVideoFile(String path){
        // Same whole-entry matching as isImageFile.
        String VIDEO_EXTENSION="wmv、asf、asx、mp4、3gp、rm、rmvb、mov、m4v";
        String extension = getFileExtension(path);
        // For example "clip.MP4" gives "mp4" and returns true.
        return !TextUtils.isEmpty(extension) && Arrays.asList(VIDEO_EXTENSION.toLowerCase().split("、")).contains(extension);
    }

    /**
     * 保存bitmap图片到缩略图目录
     *
     * @param context 上下文
     * @param bm      图片
     */
    public static String saveBitmapToThumbnailDir(Context context,Bitmap bm) {
        // Returns the saved file's path on success, and "" when the bitmap is null or saving
        // throws.
        if (null != bm) {
            try {
                String parentPath = getThumbnailDir().getPath();
                // The name is the current time in milliseconds, so two saves in the same
                // millisecond write the same file.
                File f = new File(parentPath, System.currentTimeMillis() + ".jpg");
                FileOutputStream fos = new FileOutputStream(f);
                try {
                    // JPEG at quality 100; the stream is closed in finally even if compress or
                    // flush throws.
                    bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                } finally {
                    fos.close();
                }
                LogUtils.logError("FileUtils","保存图片成功!");
                return f.getPath();
            } catch (Exception e) {
                LogUtils.logError("FileUtils","保存图片失败:"+e.getMessage());
                return "";
            }
        } else {
            LogUtils.logDetailed("FileUtils","bitmap不存在!");
        }
        return "";
    }

    /**
     * 保存图片到相册
     */
    public static void saveImageToGallery(Context context, Bitmap bitmap) {
        // 首先保存图片
        File appDir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            // If writing fails the exception is printed and no gallery entry is made.
            FileOutputStream fos = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            } finally {
                fos.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        //把文件插入到系统图库
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        // 最后通知图库更新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    /**
     * 将inputstream读取到ByteArrayOutputStream
     */
    public static ByteArrayOutputStream readStreamToBytes(InputStream inStream)
            throws IOException
    {
        ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
        // Reads in 4096-byte chunks until read returns -1; the input stream is not closed here, so
        // the caller still owns it.
        byte[] buffer = new byte[4096];
        int len = -1;
        while ((len = inStream.read(buffer)) != -1) {
            outSteam.write(buffer, 0, len);
        }
        // The total size is logged in readable form through formatFileSize.
        LogUtils.logError("com","size:"+formatFileSize(outSteam.size()));
        return outSteam;
    }

    /**
     * 不声明受检异常地重新抛出异常
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

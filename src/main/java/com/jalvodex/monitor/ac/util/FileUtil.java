/*
 * Resolves file names inside the app's storage folders and refuses any name that would land
 * outside them. It also opens a file in another app through a FileProvider content URI, or builds
 * that intent without starting it. When no app can open the file, it offers a system file picker
 * instead. DownloadWorker and DownloadIconWorker use the name-resolving methods, and
 * DownloadWorker opens finished reports with openFile.
 */
package com.jalvodex.monitor.ac.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.jalvodex.monitor.logger.Logger;
import com.jalvodex.monitor.utils.StringUtils;

import java.io.File;
import java.io.IOException;

public class FileUtil {

    /**
     * Each content URI built here uses this authority, and FileProvider.getUriForFile throws
     * IllegalArgumentException if no provider with this authority is set up.
     */
    private static String AUTHORITY = "com.jalvodex.mobile.fileprovider";


    /**
     * Метод получения пути (File)
     */
    public static String getPathFromName(String name, Context context) {
        return resolveInDir(context.getExternalFilesDir("BTS_Mobile"), name).getPath();
    }

    /**
     * Метод создания File из имени
     */
    public static File newFileFromName(String name, Context context) {
        return resolveInDir(context.getExternalFilesDir("BTS_Mobile"), name);
    }

    /**
     * Метод создания файла с иконкой
     */
    public static File newIcon(Context context, String name) {
        return resolveInDir(context.getFilesDir(), name);
    }

    /**
     * Both paths are canonicalised, so "..", "." and symbolic links are resolved before the prefix
     * test. With dir /x/files, the name "../a" becomes /x/a and is rejected. An empty name becomes
     * /x/files itself and is also rejected. The added separator stops a sibling such as /x/files2
     * from passing.
     */
    private static File resolveInDir(File dir, String name) {
        File file = new File(dir, name);
        try {
            String dirPath = new File(String.valueOf(dir)).getCanonicalPath();
            if (!file.getCanonicalPath().startsWith(dirPath + File.separator)) {
                throw new IllegalArgumentException("Invalid file name: " + name);
            }
        } catch (IOException e) {
            // The IOException is wrapped, so callers need to catch only IllegalArgumentException;
            // DownloadIconWorker relies on this.
            throw new IllegalArgumentException("Invalid file name: " + name, e);
        }
        return file;
    }

    /**
     * Метод открытия файла
     */
    public static void openFile(Context context, String filePath) {
        openFile(context, filePath, null);
    }

    /**
     * The listener is told only about an empty path or a missing file. A failure to find an app
     * goes to the file-picker fallback instead, and the listener may be null.
     */
    public static void openFile(Context context, String filePath, OpenFileListener openFileListener) {

        if (StringUtils.isEmpty(filePath)) {
            if (openFileListener != null)
                openFileListener.onFileNotExist();
            return;
        }
        File file = new File(filePath);
        String extension = "";
        if (file.exists()) {
            try {
                //Получаем тип файла по расширению
                String mime = "";
                MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                // The extension is whatever follows the last dot, so "report.pdf" gives "pdf".
                // With no dot, lastIndexOf returns -1 and the whole name, such as "README", is
                // used.
                extension = file.getName().substring(file.getName().lastIndexOf(".") + 1);
                mime = mimeTypeMap.getMimeTypeFromExtension(extension);
                if (mime == null || mime.length() == 0) {
                    mime = "application/*";
                }

                //Формируем интент с адресом файла в URI формате
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // NEW_TASK is needed because callers such as DownloadWorker pass an application
                // context, not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(FileProvider.getUriForFile(context, AUTHORITY, file), mime);
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Logger.e(FileUtil.class.getName(), e.getMessage());
                showOpenFileErrorDialog("Не удалось найти приложение для открытия файла с расширением ." + extension, context);
            }
        } else {
            if (openFileListener != null)
                openFileListener.onFileNotExist();
        }
    }

    /**
     * Метод получения интента открытия файла
     */
    public static Intent getOpenFileIntent(Context context, String filePath) {
        //Получаем тип файла по расширению
        File file = new File(filePath);
        String mime = "";
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        String extension = file.getName().substring(file.getName().lastIndexOf(".") + 1);
        mime = mimeTypeMap.getMimeTypeFromExtension(extension);
        if (mime == null || mime.length() == 0) {
            mime = "application/*";
        }

        //Формируем интент с адресом файла в URI формате
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(FileProvider.getUriForFile(context, AUTHORITY, file), mime);
        return intent;
    }

    /**
     * Метод открытия файлового менеджера при ошибке открытия файла
     */
    private static void showOpenFileErrorDialog(String message, Context context) {
        //Пытаемся найти файловый менеджер
        Uri uri = Uri.parse(context.getExternalFilesDir("BTS_Mobile").getPath());
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // setFlags replaces all flags, unlike addFlags, which is used above.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, "*/*");
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "Не удалось найти файловый менеджер", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns false for a null path, for a file that does not exist, or when File.delete fails.
     */
    public static boolean deleteFile(String filePath) {
        if (filePath != null) {
            File file = new File(filePath);
            if (file.exists()) {
                return file.delete();
            }
        }
        return false;
    }

    public interface OpenFileListener {
        void onFileNotExist();
    }
}

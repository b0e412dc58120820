/*
 * Background job that downloads a station-type icon for every AzsType of the logged-in account
 * into the app's internal files folder. An icon that is already there is skipped. SVG icons are
 * turned into PNG in the same file, and any failed write or conversion deletes the file. As a
 * result, a file that exists always holds a complete icon, and the next run fetches any missing
 * ones again. Each icon fails on its own; the loop carries on and the job always reports success.
 */
package com.jalvodex.monitor.ac.worker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.PictureDrawable;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.jalvodex.monitor.ac.repository.DataRepository;
import com.jalvodex.monitor.ac.repository.db.entity.AzsType;
import com.jalvodex.monitor.ac.repository.net.retrofit.ApiResponse;
import com.jalvodex.monitor.ac.util.FileUtil;
import com.jalvodex.monitor.logger.Logger;
import com.jalvodex.monitor.mapviewmanager.MapUtils;
import com.jalvodex.monitor.utils.AccountUtils;
import com.jalvodex.monitor.utils.StringUtils;
import com.caverock.androidsvg.SVG;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.ResponseBody;

public class DownloadIconWorker extends Worker {

    public final DataRepository repository;

    public DownloadIconWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        repository = DataRepository.getInstance(context);
    }


    @Override
    public Result doWork() {
        String token = AccountUtils.getToken(getApplicationContext());
        // With no token nothing is downloaded, and returning success keeps WorkManager from
        // retrying.
        if (StringUtils.isEmpty(token)) {
            return Result.success();
        }

        List<AzsType> azsTypes = repository.getDatabase().azsTypeDao().getAzsTypeListByLogin(AccountUtils.getCurrLogin(getApplicationContext()));
        if (azsTypes == null) {
            return Result.success();
        }
        for (AzsType azsType : azsTypes) {
            File file;
            try {
                // An icon name that would resolve outside the files folder is logged and skipped.
                file = FileUtil.newIcon(getApplicationContext(), azsType.getIconName());
            } catch (IllegalArgumentException e) {
                Logger.e(DownloadIconWorker.class.getName(), e.getMessage());
                continue;
            }
            // Presence of the file is the only marker of a finished icon, which is why the write
            // and convert paths delete it on failure.
            if (file.exists()) {
                continue;
            }
            try {
                // The server path is "/img/azs/" followed by the name taken from the icon URL. Any
                // error, including a null body, is logged for this icon only.
                ApiResponse<ResponseBody> bodyApiResponse = new ApiResponse<>(repository.getApiRequest().downloadIcon("/img/azs/" + MapUtils.getIconNameFromUrl(azsType.getIconUrl())).execute());
                writeResponseBodyToFile(azsType, bodyApiResponse.body, file);
            } catch (Exception e) {
                Logger.e(DownloadIconWorker.class.getName(), e.getMessage());
            }
        }

        // Failed icons are not retried by this run; they are fetched again only when
        // startIconDownload queues the job once more.
        return Result.success();
    }

    /**
     * Copies the body in 4 KB chunks. Conversion runs only after the file is fully written and the
     * streams are closed.
     */
    private void writeResponseBodyToFile(AzsType azsType, ResponseBody body, File file) throws Exception {
        try (InputStream inputStream = body.byteStream(); OutputStream outputStream = new FileOutputStream(file)) {
            byte[] buffer = new byte[4096];
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    outputStream.flush();
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
        } catch (IOException e) {
            // A transfer cut midway leaves no partial file to be taken later for a whole one.
            file.delete();
            throw e;
        }
        // The test matches "svg" anywhere in the URL, not just as an extension.
        if (azsType.getIconUrl().contains("svg"))
            svg2Png(file);
    }

    /**
     * Renders the SVG at its intrinsic size and overwrites the same file with a PNG at quality
     * 100. The icon keeps its file name, so the existence check in doWork still finds it.
     */
    private static void svg2Png(File iconFile) {
        try (InputStream inputStream = new FileInputStream(iconFile)) {
            SVG svg = SVG.getFromInputStream(inputStream);
            PictureDrawable pictureDrawable = new PictureDrawable(svg.renderToPicture());
            // If an exception occurs, the file is deleted below, so the next run fetches and
            // converts the icon again.
            Bitmap bitmap = Bitmap.createBitmap(pictureDrawable.getIntrinsicWidth(), pictureDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawPicture(pictureDrawable.getPicture());
            try (OutputStream outputStream = new FileOutputStream(iconFile)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            }
        } catch (Exception e) {
            Logger.e(DownloadIconWorker.class.getName(), e.getMessage());
            iconFile.delete();
        }
    }
}

package com.norlavan.denglin.jobqueue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.norlavan.common.utils.DataCleanManagerUtils;
import com.norlavan.common.utils.FileSavePath;
import com.norlavan.common.utils.FileUtils;

import java.io.File;
import java.util.List;

import rxhttp.RxHttp;

//上传Log
public class UploadLogJob extends Job {
    /**
     * Priority 10, the highest of these jobs.
     */
    public static final int PRIORITY = 10;

    public UploadLogJob() {
        super(new Params(PRIORITY).requireNetwork().persist());
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        String path = FileSavePath.getLogDir().getPath();
        // Only ".trace" files in the log directory are uploaded.
        List files = FileUtils.listFilesByExtension(path, ".trace");
        if (files.size() > 0) {
            RxHttp.postForm("file/uploadFaultLog")
                    .setAssemblyEnabled(false)
                    .setSync()
                    .addFiles("files", files)
                    .asList(String.class)
                    .blockingFirst();
            deleteFiles(files);
        }
    }

    public static void deleteUploadedLogs(String path, List<String> s) throws Throwable {
        // The whole log directory is cleaned after the upload, not only the listed files, so logs
        // written during the upload are lost too.
        DataCleanManagerUtils.cleanDirectory(path);
    }

    private static void deleteFiles(List files) {
        for (Object f : files) {
            if (f instanceof File) {
                ((File) f).delete();
            }
        }
    }

    @Override
    public void onCancel(int cancelReason, @Nullable Throwable throwable) {
        // Job has exceeded retry attempts or shouldReRunOnThrowable() has decided to cancel.
    }

    @Override
    public RetryConstraint shouldReRunOnThrowable(@NonNull Throwable throwable, int runCount, int maxRunCount) {
        // An error occurred in onRun.  Return value determines whether this job should retry or cancel. You can further
        //  check the throwable type or the run count to make decision. You can also dynamically change the back off type
        //  per error.
        return null;
    }
}

/*
 * Downloads a server's resource files over HTTP and reports progress on the main thread.
 * changeServerID must run after DataManager.initResourcePath has set the folder; it stores the URL
 * and folder and bumps a serial. A running download checks that serial before each file, so a
 * server switch ends the old download at the next file. download fetches the file list into
 * memory, then streams each listed file to disk through fetch, whose Progress posts percentages to
 * the listener.
 */
package com.zalvidor.shentu.manager;

import android.os.Handler;
import android.os.Looper;

import com.zalvidor.shentu.constants.GlobalStatus;
import com.zalvidor.shentu.db.OEMServerList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads the chosen server's resources from the resource host (the data's "res_host"): the file
 * list of its resource type, then each listed file into its resource folder.
 */
public class DownloadManager {
    private static final String FILE_LIST = "filelist.txt";
    private static DownloadManager sInstance;
    /**
     * Every listener call is posted through this main-looper handler, so listeners can touch
     * views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String remoteUrl = "";
    private String localPath = "";
    /**
     * Incremented on each server change. A download keeps the value it started with and stops once
     * the two differ.
     */
    private int serverSerial = 0;

    /** Called on the main thread. */
    public interface DownloadListener {
        void onProgress(String fileName, int filePercent, int filesDone, int filesTotal);

        void onFinish();

        void onError(String reason);
    }

    public static synchronized DownloadManager getInstance() {
        if (sInstance == null) sInstance = new DownloadManager();
        return sInstance;
    }

    // Points at the chosen server; a download still running for the previous one stops
    public synchronized void changeServerID() {
        // No slash is added between host and type; e.g. res_host "H/" and type "hd" give "H/hd/",
        // so the host setting must end in a slash.
        remoteUrl = OEMServerList.getInstance().getMapInfo("res_host") + GlobalStatus.sResourceType + "/";
        // Copies the folder DataManager holds, so initResourcePath has to run first or the
        // previous server's folder is used.
        localPath = DataManager.getInstance().getResourcePath();
        serverSerial++;
    }

    private synchronized void checkServer(int serial) throws IOException {
        // This exception travels up to download's catch and reaches the listener as onError with
        // the message "server changed".
        if (serial != serverSerial) throw new IOException("server changed");
    }

    /** Runs on the calling thread, which must not be the main one. */
    public void download(final DownloadListener listener) {
        String remote;
        String local;
        int serial;
        // The three fields are read together, so a concurrent changeServerID cannot mix one
        // server's URL with another server's folder.
        synchronized (this) {
            remote = remoteUrl;
            local = localPath;
            serial = serverSerial;
        }
        try {
            List<String> files = new ArrayList<>();
            // The file list is read whole as UTF-8, one relative path per line. Trimming also
            // drops a trailing carriage return, and blank lines are skipped.
            for (String line : new String(fetch(remote + FILE_LIST, null, null), StandardCharsets.UTF_8).split("\n")) {
                if (!line.trim().isEmpty()) files.add(line.trim());
            }
            for (int i = 0; i < files.size(); i++) {
                // The check happens before each file, not inside one, so after a server switch the
                // current file finishes and the download stops at the next.
                checkServer(serial);
                File file = new File(local, files.get(i));
                // Entries may name subfolders, such as a/b.png, and these are created here. The
                // result of mkdirs is ignored when the folders already exist.
                file.getParentFile().mkdirs();
                fetch(remote + files.get(i), file, new Progress(listener, files.get(i), i, files.size()));
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Posted only after every listed file was written; an empty list finishes at
                    // once.
                    listener.onFinish();
                }
            });
        } catch (final IOException e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(e.getMessage());
                }
            });
        }
    }

    /** The bytes of url, or null once they are written to file. */
    private byte[] fetch(String url, File file, Progress progress) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Any status other than 200 counts as failure, including 204 and 206.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                // With no target file, the body is returned in memory; this is how the file list
                // is read.
                if (file == null) return in.readAllBytes();
                // This is -1 when the server sends no length.
                long length = connection.getContentLengthLong();
                long done = 0;
                byte[] buffer = new byte[8192];
                try (OutputStream out = new FileOutputStream(file)) {
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        // Intermediate percentages go out only while done is below the length;
                        // e.g. 4096 of 16384 bytes gives 4096*100/16384 = 25. The product is a
                        // long, so large files do not overflow. With a length of -1, no
                        // intermediate update is sent, and each buffer otherwise posts one
                        // message.
                        if (done < length) progress.update((int) (done * 100 / length));
                    }
                }
                // Sent after the output closes, also for an empty file, and this 100 is what
                // counts the file as done.
                progress.update(100);
                return null;
            }
        } finally {
            // Disconnects on every path, including thrown exceptions and early returns.
            connection.disconnect();
        }
    }

    private class Progress {
        private final DownloadListener listener;
        private final String fileName;
        private final int index;
        private final int total;

        Progress(DownloadListener listener, String fileName, int index, int total) {
            this.listener = listener;
            this.fileName = fileName;
            this.index = index;
            this.total = total;
        }

        void update(final int percent) {
            // For example, the second of three files (index 1) reports 1 file done while below 100
            // and 2 files done at 100.
            final int filesDone = percent == 100 ? index + 1 : index;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onProgress(fileName, percent, filesDone, total);
                }
            });
        }
    }
}

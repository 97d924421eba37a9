// Small working replacement for the analytics SDK and its server: the session queues its records,
// and upload appends them to a file in the app's files dir, which stands in for the server.
package com.localytics.android;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocalyticsSession {
    public static final String UPLOAD_FILE = "localytics-uploads.txt";

    private final Context context;
    private final String appKey;
    private final List<String> queue = new ArrayList<>();
    private boolean open;

    public LocalyticsSession(Context context, String appKey) {
        this.context = context;
        this.appKey = appKey;
    }

    public void open() {
        if (!open) {
            open = true;
            queue.add("open");
        }
    }

    public void close() {
        if (open) {
            open = false;
            queue.add("close");
        }
    }

    public void tagEvent(String name) {
        if (open) {
            queue.add("event " + name);
        }
    }

    public void upload() {
        try (FileWriter out = new FileWriter(new File(context.getFilesDir(), UPLOAD_FILE), true)) {
            for (String record : queue) {
                out.write(appKey + " " + record + "\n");
            }
            queue.clear();
        } catch (IOException e) {
            // Kept in the queue for the next upload, as when the server can't be reached.
        }
    }
}

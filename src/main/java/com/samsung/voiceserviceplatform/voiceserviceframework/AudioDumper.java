/*
 * Writes encoded Speex audio bytes to a file under a dump directory on external storage. The file
 * is opened on the first dumpSpeex call and appended to until close releases the stream and
 * forgets the name. The next dump after close derives a fresh file name, using a counter shared by
 * every instance when no extra name is given.
 */
package com.samsung.voiceserviceplatform.voiceserviceframework;

import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AudioDumper {
    /**
     * Shared by all instances and incremented each time makeFile derives a new name, whether or
     * not the count ends up in that name.
     */
    private static int mCount = 1;
    private BufferedOutputStream mSpeex;
    private static final String DUMP_ROOT = "audio_dumps_svoice";
    private String mFilename;

    public AudioDumper(int samplingRate) {
        // Creates the dump directory so that later files can be opened inside it.
        File wavRoot = new File(Environment.getExternalStorageDirectory(),
                DUMP_ROOT);
        wavRoot.mkdirs();
    };

    public void close() {
        if (mSpeex != null) {
            try {
                mSpeex.close();
                mSpeex = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Clearing the name makes the next dumpSpeex derive a new file name and advance the count.
        mFilename = null;
    }

    public void dumpSpeex(byte[] encoded, String extra) {
        if (mSpeex == null) {
            File file = makeFile(extra, "spx");
            try {
                // Append mode: an existing file with the derived name is extended rather than
                // replaced.
                mSpeex = new BufferedOutputStream(new FileOutputStream(file,
                        true));
            } catch (IOException e) {
                e.printStackTrace();
                mSpeex = null;
            }
        }
        // If opening failed the stream is still null, so this buffer is dropped and the next call
        // tries to open the file again.
        if (mSpeex == null) {
            return;
        }
        try {
            mSpeex.write(encoded);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private File makeFile(String extra, String suffix) {
        if (mFilename == null) {
            // The name is extra up to its last dot plus the suffix, e.g. "take1.wav" gives
            // "audio_dumps_svoice/take1.spx". An extra without a dot is used whole, and a
            // null extra is replaced by the current count.
            int dot = extra == null ? -1 : extra.lastIndexOf('.');
            mFilename = DUMP_ROOT + "/"
                    + (extra == null ? String.valueOf(mCount)
                            : dot < 0 ? extra : extra.substring(0, dot)) + '.';
            mCount++;
        }
        return new File(Environment.getExternalStorageDirectory(), mFilename
                + suffix);
    }
}

package com.samsung.voiceserviceplatform.agents;

import android.view.View;
import android.view.ViewGroup;

import com.samsung.voiceserviceplatform.Host;
import com.samsung.voiceserviceplatform.R;

import java.time.Duration;
import java.util.List;

/** Runs an input of the agent tests and waits for the answer a busy machine may be slow to show. */
final class Answers {
    private Answers() {
    }

    /**
     * Runs the input and returns the newest screen line starting with the prefix, once one more
     * shows.
     */
    static String run(Host host, String input, String prefix) {
        int before = lines(host, prefix).size();
        host.run(input);
        host.settle(() -> lines(host, prefix).size() > before && host.micIdle(), Duration.ofSeconds(60));
        List<String> lines = lines(host, prefix);
        return lines.isEmpty() ? null : lines.get(lines.size() - 1);
    }

    /** The newest view of the conversation list that is of this class. */
    static View newest(Host host, Class<? extends View> kind) {
        ViewGroup list = host.controller.get().findViewById(R.id.linearLayout);
        for (int i = list.getChildCount() - 1; i >= 0; i--) {
            if (kind.isInstance(list.getChildAt(i))) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static List<String> lines(Host host, String prefix) {
        List<String> lines = host.screen();
        lines.removeIf(line -> !line.startsWith(prefix));
        return lines;
    }
}

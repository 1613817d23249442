/*
 * Holds int codes and bundle keys for responses, grouped by nested interface: SVoice command
 * receipt, WakeUp command receipt, and Gallery actions. The private constructor throws, so the
 * class serves only as a namespace. Codes repeat across groups, for example 1 in both SVoice and
 * WakeUp, so a code is meaningful only with its group.
 */
package com.samsung.voicecontroller;

/**
 * {@hide} Contains constants for listing responses of application to server.
 */

public final class VoiceServiceResponse {

    private VoiceServiceResponse() {
        // Throwing here also blocks instantiation through reflection.
        throw new RuntimeException("Non-instantiable class");
    }

    public interface SVoice {
        public static final int RECEIVED_CREATE_COMMAND = 1;
        public static final int RECEIVED_STOP_COMMAND = 2;
    }

    public interface WakeUp {
        public static final int RECEIVED_COMMAND = 1;
        public static final String COMMAND_KEY = "command";
    }

    /**
     * Gallery application related response.
     */
    public interface Gallery {
        /**
         * Gallery codes run without gaps from 101 to 110.
         */
        public static final int ACTION_NEXT_ITEM = 101;
        public static final int ACTION_PREVIOUS_ITEM = 102;
        public static final int ACTION_SLIDESHOW_START = 103;
        public static final int ACTION_SLIDESHOW_STOP = 104;
        public static final int ACTION_ZOOM_IN = 105;
        public static final int ACTION_ZOOM_OUT = 106;
        public static final int ACTION_ROTATE_LEFT = 107;
        public static final int ACTION_ROTATE_RIGHT = 108;
        public static final int ACTION_EDIT_FILENAME = 109;
        public static final int ACTION_QUIT = 110;
        public static final String RECEIVED_ACTION_KEY = "received_action";
    }
}

package com.samsung.voicecontroller;

import android.os.Bundle;

/**
 * Listener interface for receiving asynchronous VoiceService command
 * related events. This interface must be implemented by clients that are
 * interested in recognizing command client lifecycle with VoiceService.
 */

public interface VoiceServiceCommandListener {
    /**
     * Called when command client and VoiceService binder is ready for use.
     */
    public void onClientConnect();
    
    /**
     * Called when command client recognition is stopped due to some error.
     */
    public void onRecognitionError();

    /**
     * Called when command client recognition is started.
     */
    public void onRecognitionStart();
    
    /**
     * Called when command client recognition is stopped with some result.
     * @param recognitionResult Bundle containing the recognized result
     */
    public void onVoiceServiceCommandReceived(Bundle recognitionResult);
    
    /**
     * Called when command client recognition is stopped successfully.
     */
    public void onRecognitionStop();
    
    /**
     * Called on an error in the connection with the server.
     */
    public void onServerConnectionError();
}

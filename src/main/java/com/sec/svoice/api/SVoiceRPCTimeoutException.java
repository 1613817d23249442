/*
 * Fatal error that SVoiceRevivalBridge.process throws when the HTTP request times out. create()
 * always throws, adding strerror(errno) when errno is nonzero.
 */
package com.sec.svoice.api;

@SuppressWarnings("serial")
public class SVoiceRPCTimeoutException extends SVoiceFatalException
{
    public SVoiceRPCTimeoutException(String msg)
    {
        super(msg);
    }

    public static void create(String msg, int errno)
        throws SVoiceRPCTimeoutException
    {
        if ( errno == 0 )
            throw new SVoiceRPCTimeoutException(msg);
        throw new SVoiceRPCTimeoutException(String.format("%s: %s", msg, strerror(errno)));
    }
}

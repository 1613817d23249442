/*
 * Fatal error that SVoiceRevivalBridge.process throws for I/O failures other than timeouts.
 * create() always throws, appending strerror(errno) when errno is nonzero.
 */
package com.sec.svoice.api;

@SuppressWarnings("serial")
public class SVoiceTcpConnectionException extends SVoiceFatalException
{
    public SVoiceTcpConnectionException(String msg)
    {
        super(msg);
    }

    public static void create(String msg, int errno)
        throws SVoiceTcpConnectionException
    {
        if ( errno == 0 )
            throw new SVoiceTcpConnectionException(msg);
        throw new SVoiceTcpConnectionException(String.format("%s: %s", msg, strerror(errno)));
    }
}

/*
 * Session exception extended by the DNS, RPC-timeout and TCP-connection errors. create() always
 * throws, formatted as "msg: strerror(errno)" unless errno is zero.
 */
package com.sec.svoice.api;

@SuppressWarnings("serial")
public class SVoiceFatalException extends SVoiceSessionException
{
    public SVoiceFatalException(String msg)
    {
        super(msg);
    }

    public static void create(String msg, int errno)
        throws SVoiceFatalException
    {
        if ( errno == 0 )
            throw new SVoiceFatalException(msg);
        throw new SVoiceFatalException(String.format("%s: %s", msg, strerror(errno)));
    }
}

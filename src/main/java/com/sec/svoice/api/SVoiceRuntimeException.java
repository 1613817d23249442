/*
 * Runtime error of a session. create always throws it, with msg alone for errno 0, else msg, ": "
 * and strerror's text for errno.
 */
package com.sec.svoice.api;

@SuppressWarnings("serial")
public class SVoiceRuntimeException extends SVoiceSessionException
{
    public SVoiceRuntimeException(String msg)
    {
        super(msg);
    }

    public static void create(String msg, int errno)
        throws SVoiceRuntimeException
    {
        if ( errno == 0 )
            throw new SVoiceRuntimeException(msg);
        throw new SVoiceRuntimeException(String.format("%s: %s", msg, strerror(errno)));
    }
}

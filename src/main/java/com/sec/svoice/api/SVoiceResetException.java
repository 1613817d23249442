/*
 * Session exception that is not a fatal one. create() always throws, appending strerror(errno) to
 * the message only when errno is nonzero.
 */
package com.sec.svoice.api;

@SuppressWarnings("serial")
public class SVoiceResetException extends SVoiceSessionException
{
   public SVoiceResetException(String msg)
    {
        super(msg);
    }

    public static void create(String msg, int errno)
        throws SVoiceResetException
    {
        if ( errno == 0 )
            throw new SVoiceResetException(msg);
        throw new SVoiceResetException(String.format("%s: %s", msg, strerror(errno)));
    }
}

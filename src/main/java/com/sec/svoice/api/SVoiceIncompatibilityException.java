/*
 * Incompatibility error of a session. create never returns normally: errno 0 keeps msg alone, and
 * create("open", 13) throws "open: Permission denied".
 */
package com.sec.svoice.api;

@SuppressWarnings("serial")
public class SVoiceIncompatibilityException extends SVoiceSessionException
{
    public SVoiceIncompatibilityException(String msg)
    {
        super(msg);
    }

    public static void create(String msg, int errno)
        throws SVoiceIncompatibilityException
    {
        if ( errno == 0 )
            throw new SVoiceIncompatibilityException(msg);
        throw new SVoiceIncompatibilityException(String.format("%s: %s", msg, strerror(errno)));
    }
}

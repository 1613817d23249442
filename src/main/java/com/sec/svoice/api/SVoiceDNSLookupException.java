/*
 * Fatal session error for DNS lookups. create() always throws, appending strerror(errno) to the
 * message only when errno is nonzero.
 */
package com.sec.svoice.api;

@SuppressWarnings("serial")
public class SVoiceDNSLookupException extends SVoiceFatalException
{
    public SVoiceDNSLookupException(String msg)
    {
        super(msg);
    }

    public static void create(String msg, int errno)
        throws SVoiceDNSLookupException
    {
        if ( errno == 0 )
            throw new SVoiceDNSLookupException(msg);
        throw new SVoiceDNSLookupException(String.format("%s: %s", msg, strerror(errno)));
    }
}

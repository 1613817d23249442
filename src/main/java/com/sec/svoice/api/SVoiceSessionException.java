package com.sec.svoice.api;

/**
 * Base of the session exceptions; create(msg, errno) in the subclasses appends the errno text.
 */
@SuppressWarnings("serial")
public class SVoiceSessionException extends Exception
{
    public SVoiceSessionException(String msg)
    {
        super(msg);
    }

    // The C library's text for an errno value (Linux numbering), "errno N" for any other.
    protected static String strerror(int errno)
    {
        switch ( errno )
        {
            case 1:   return "Operation not permitted";
            case 4:   return "Interrupted system call";
            case 5:   return "Input/output error";
            case 9:   return "Bad file descriptor";
            case 11:  return "Resource temporarily unavailable";
            case 12:  return "Cannot allocate memory";
            case 13:  return "Permission denied";
            case 22:  return "Invalid argument";
            case 32:  return "Broken pipe";
            case 100: return "Network is down";
            case 101: return "Network is unreachable";
            case 103: return "Software caused connection abort";
            case 104: return "Connection reset by peer";
            case 107: return "Transport endpoint is not connected";
            case 110: return "Connection timed out";
            case 111: return "Connection refused";
            case 112: return "Host is down";
            case 113: return "No route to host";
            default:  return "errno " + errno;
        }
    }
}

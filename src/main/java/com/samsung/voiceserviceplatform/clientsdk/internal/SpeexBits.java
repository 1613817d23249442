/*
 * Declares SpeexBits as an empty package-private class without members.
 */
package com.samsung.voiceserviceplatform.clientsdk.internal;

class SpeexBits {

}

/*
 * Declares an empty interface with no methods, so implementing it adds no behaviour.
 */
package com.samsung.voiceserviceplatform.database;

public interface CoreAdapter {
}

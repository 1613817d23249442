package com.samsung.voiceserviceplatform.voiceserviceframework;

/**
 * Callbacks from the settings screen for language and personal briefing changes.
 */
public interface SettingsScreenListener {

    void onLanguageChange(String languageName);

    void onPersonalBriefingOptionChange();
}

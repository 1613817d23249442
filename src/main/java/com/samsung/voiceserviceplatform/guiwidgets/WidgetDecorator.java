package com.samsung.voiceserviceplatform.guiwidgets;

/**
 * Look-and-feel hook handed to Widget.initialize. WidgetFactory always passes null and no widget
 * reads it, so it declares nothing.
 */
public interface WidgetDecorator {
}

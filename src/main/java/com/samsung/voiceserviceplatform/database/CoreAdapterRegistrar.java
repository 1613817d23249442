package com.samsung.voiceserviceplatform.database;

import java.util.EnumMap;
import java.util.Map;

/**
 * Looks up the implementation class of a CoreAdapter. No implementation ships with the app, so
 * the map is empty and get returns null; callers then fall back to the platform providers (for
 * music, the MediaStore URIs).
 */
public class CoreAdapterRegistrar {

    /**
     * The adapters that can be looked up. The constant names the interface it stands for
     * (database.MusicPlusUtil).
     */
    public static enum AdapterList {
        MusicPlusUtil
    }

    private static final Map<AdapterList, Class<? extends CoreAdapter>> sAdapters =
            new EnumMap<AdapterList, Class<? extends CoreAdapter>>(AdapterList.class);

    /**
     * Returns the class registered for key, or null when there is none.
     */
    public static Class<? extends CoreAdapter> get(AdapterList key) {
        return sAdapters.get(key);
    }
}

/*
 * Holds SDK-wide constants, most of them looked up by key in ProjectProperties once, when the
 * class is first initialized, so later property changes do not reach these fields. The hosts,
 * tracking URIs, ad URI, server list and SDK version all come from there. The rest are fixed
 * strings used as keys and type names.
 */
package com.rentavik.lib.util;

/**
 * Class is used for storing constants.
 */
public final class Constants {
    public static final String PRIMARY_HOST    = ProjectProperties.getString("connect.singleAdHost");
    public static final String SECONDARY_HOST1 = ProjectProperties.getString("connect.singleAdHost1");
    public static final String SECONDARY_HOST2 = ProjectProperties.getString("connect.singleAdHost2");
    /**
     * Boolean.parseBoolean yields true only for "true" in any case; a missing or different value,
     * null included, gives false.
     */
    public static final boolean IS_DEBUG_MODE = Boolean.parseBoolean(ProjectProperties.getString("isDebug"));
    public static final String SECONDARY_HOST3 = ProjectProperties.getString("connect.singleAdHost3");
    public static final String SINGLE_TRACK_URI
            = ProjectProperties.getString("connect.singleTrackUri");
    public static final String SINGLE_TRACK_CLICK_URI = ProjectProperties
            .getString("connect.singleTrackClickUri");
    public static final String SINGLE_AD_URI
            = ProjectProperties.getString("connect.singleAdUri");
    public static final String SINGLE_DOWNLOAD_TRACK_URI
            = ProjectProperties.getString("connect.singleDownloadTrackUri");
    /**
     * A default viewId.
     */
    public static final String DEFAULT_VIEW_ID = "RentavikViewSingleInstanceId";
    /**
     * Extra parameter key.
     */
    public static final String TYPE_KEY = "TYPE_KEY";
    
    public static final String RENTAVIK_TEXT = "RENTAVIK_TEXT";
    public static final String RENTAVIK_IMAGE = "RENTAVIK_IMAGE";
    public static final String RENTAVIK_SCRIPT = "RENTAVIK_SCRIPT";
    public static final String RENTAVIK_VIDEO = "RENTAVIK_VIDEO";

    /**
     * Logger prefixes every log tag with "Rentavik SDK v." followed by this value.
     */
    public static final String SDK_VERSION = ProjectProperties.getString("sdk.version");
    public static final String AD_SERVER_URI = ProjectProperties.getString("connect.adServerList");

    /**
     * private constructor to prevent unwanted instances creation of this constants class
     */
    private Constants() {
    }
}

/*
 * Loads project.properties, looked up in this class's own package, into one shared Properties the
 * first time the class is used, and then hands out single settings from it by key.
 */
package com.rentavik.lib.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the SDK's settings from project.properties, shipped beside this class.
 */
public final class ProjectProperties {
    /**
     * The settings, loaded once when this class is first used.
     */
    private static final Properties PROPERTIES = new Properties();

    static {
        try (InputStream in = ProjectProperties.class.getResourceAsStream("project.properties")) {
            PROPERTIES.load(in);
        } catch (IOException e) {
            // An unreadable file stops the class from initializing, so every later use of
            // ProjectProperties fails as well.
            throw new ExceptionInInitializerError(e);
        }
    }

    /**
     * private constructor to prevent instances of this class.
     */
    private ProjectProperties() {
    }

    /**
     * Returns the setting stored under the given key.
     * @param key setting name.
     * @return its value, or null if the file has no such key.
     */
    public static String getString(final String key) {
        return PROPERTIES.getProperty(key);
    }
}

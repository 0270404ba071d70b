/*
 * Builds mediation adapters from class names by reflection, with one static method per ad kind,
 * all going through a single shared instance. Each method checks that the named class is a subtype
 * of the expected adapter type, calls its no-argument constructor and returns the new object. Any
 * failure escapes as an Exception for the caller to handle.
 */
package com.valvilio.adsdk.mediation;

import java.lang.reflect.Constructor;

class CustomEventLoader {
    private static CustomEventLoader INSTANCE = new CustomEventLoader();

    static CustomEventInterstitial createInterstitial(String classPath) throws Exception {
        return INSTANCE.newInterstitial(classPath);
    }

    static CustomEventBanner createBanner(String classPath) throws Exception {
        return INSTANCE.newBanner(classPath);
    }

    static CustomEventNative createNative(String classPath) throws Exception {
        return INSTANCE.newNative(classPath);
    }

    static CustomEventMultiple createMultiple(String classPath) throws Exception {
        return INSTANCE.newMultiple(classPath);
    }

    private CustomEventInterstitial newInterstitial(String classPath) throws Exception {
        // Class.forName throws ClassNotFoundException for an unknown name, and asSubclass throws
        // ClassCastException for a class of the wrong kind.
        Class adapterClass = Class.forName(classPath).asSubclass(CustomEventInterstitial.class);
        Constructor constructor = adapterClass.getDeclaredConstructor();
        // setAccessible lets a non-public no-argument constructor be called; a class without one
        // has already thrown NoSuchMethodException from getDeclaredConstructor.
        constructor.setAccessible(true);
        return (CustomEventInterstitial) constructor.newInstance();
    }

    private CustomEventBanner newBanner(String classPath) throws Exception {
        Class adapterClass = Class.forName(classPath).asSubclass(CustomEventBanner.class);
        Constructor constructor = adapterClass.getDeclaredConstructor();
        constructor.setAccessible(true);
        return (CustomEventBanner) constructor.newInstance();
    }

    private CustomEventNative newNative(String classPath) throws Exception {
        Class adapterClass = Class.forName(classPath).asSubclass(CustomEventNative.class);
        Constructor constructor = adapterClass.getDeclaredConstructor();
        constructor.setAccessible(true);
        return (CustomEventNative) constructor.newInstance();
    }

    private CustomEventMultiple newMultiple(String classPath) throws Exception {
        Class adapterClass = Class.forName(classPath).asSubclass(CustomEventMultiple.class);
        Constructor constructor = adapterClass.getDeclaredConstructor();
        constructor.setAccessible(true);
        return (CustomEventMultiple) constructor.newInstance();
    }

}

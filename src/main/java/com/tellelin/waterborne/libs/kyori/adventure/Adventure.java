/*
 * Holds a fixed namespace string in a class that cannot be instantiated.
 */
package com.tellelin.waterborne.libs.kyori.adventure;

public final class Adventure {
    private Adventure() {}
    public static final String NAMESPACE = "adventure";
}

package com.tordarix.addition_subtraction_multiplication_division;

/**
 * Build constants of the app; the Android build generated this class, the Maven build keeps it
 * as source.
 */
public final class BuildConfig {
    /**
     * Special characters that AppConstants.getSP joins into the store key.
     */
    public static final String[] metaCharacters = {"@", "#", "$", "%", "&", "*", "!", "?", "+", "="};
}

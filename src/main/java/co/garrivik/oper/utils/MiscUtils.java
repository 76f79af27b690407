/*
 * Reads a public static String field by class name and field name through reflection.
 */
package co.garrivik.oper.utils;

/**
 * Reflection helpers.
 */
public class MiscUtils {
    // The value of a public static String field, or null when the class or field is absent.
    public static String getStringFieldValue(String className, String fieldName) {
        try {
            // get(null) reads the static value; a value that is not a String fails the cast, which
            // also gives null.
            return (String) Class.forName(className).getField(fieldName).get(null);
        } catch (Exception e) {
            return null;
        }
    }
}

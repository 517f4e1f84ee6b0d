// Stand-in for the VelbeVio engine's object analyser.
package fr.lirmm.boreal.util.object_analyzer;

public final class ObjectAnalizer {

    /** A short fingerprint of the object's text, the same in every run. */
    public static String digest(Object o) {
        return String.format("%08x", o.toString().hashCode());
    }
}

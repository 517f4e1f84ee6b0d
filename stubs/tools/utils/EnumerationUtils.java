// Stand-in for BRunner's enum lookups.
package tools.utils;

public final class EnumerationUtils {

    /**
     * The constant of type whose name equals s, ignoring case.
     */
    public static <T extends Enum<?>> T getEnumFromString(Class<T> type, String s) {
        for (T constant : type.getEnumConstants()) {
            if (constant.name().equalsIgnoreCase(s)) {
                return constant;
            }
        }
        throw new IllegalArgumentException("no constant " + s + " in " + type.getSimpleName());
    }

    /**
     * The enum declared inside type whose simple name equals s, ignoring case.
     */
    @SuppressWarnings("unchecked")
    public static Class<? extends Enum<?>> findEnumClass(Class<?> type, String s) {
        for (Class<?> inner : type.getDeclaredClasses()) {
            if (inner.isEnum() && inner.getSimpleName().equalsIgnoreCase(s)) {
                return (Class<? extends Enum<?>>) inner;
            }
        }
        throw new IllegalArgumentException("no enum " + s + " in " + type.getSimpleName());
    }
}

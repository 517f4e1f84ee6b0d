// Stand-in for BRunner's configuration keywords.
package constants;

/**
 * The keys of a benchmark configuration: an outer level, then an inner one.
 */
public final class BRunnerKeywords {

    public enum OuterLevel {
        INPUTDATA, TOOL_PARAMETERS;

        public final String kw = name().toLowerCase();
    }

    public enum InnerLevel {
        DATA(OuterLevel.INPUTDATA), RULES(OuterLevel.INPUTDATA), WORKLOAD(OuterLevel.INPUTDATA), MAPPINGS(OuterLevel.INPUTDATA),
        SERVICE(OuterLevel.TOOL_PARAMETERS), PARAMETER_ID(OuterLevel.TOOL_PARAMETERS), ALGORITHM_TIMEOUT(OuterLevel.TOOL_PARAMETERS);

        public final String kw = name().toLowerCase();
        /** The key in full: the outer keyword, a dot, then this one. */
        public final String full;

        InnerLevel(OuterLevel outer) {
            full = outer.kw + "." + kw;
        }
    }
}

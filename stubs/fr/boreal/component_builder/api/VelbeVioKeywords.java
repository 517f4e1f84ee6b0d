// Stand-in for the VelbeVio engine's keywords: the enums that tool parameters name.
package fr.boreal.component_builder.api;

/**
 * Holds no constant of its own: the translator looks parameter names up among its enums.
 */
public enum VelbeVioKeywords {
    ;

    /** The services a binding can create. */
    public enum Algorithm {
        QUERY_ANSWERING, QUERY_ANSWERING_VIA_HYBRID_STRATEGY, OMQA_REW, OMQA_CHASE, KB_CHASE, OMQ_REWRITING,
        CSV_RLS_ENCODING, RULE_COMPILATION, QUERY_EXPLANATION;

        public enum Answers {
            ANSWER_COUNT_ONLY
        }
    }
}

// Stand-in for the VelbeVio engine's printer of results to the log.
package fr.boreal.component_builder.utils;

import fr.boreal.backward_chaining.evaluators.RewritingOutput;
import fr.boreal.model.kb.FactBase;
import fr.boreal.query_evaluation.component.QueryEvaluationOutput;
import fr.lirmm.boreal.util.object_analyzer.ObjectAnalizer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ComponentPrinter {

    private static final Logger LOG = LoggerFactory.getLogger(ComponentPrinter.class);


    /** Logs each query's digest and number of answers; nothing for null. */
    public static void writeUCQAnswersCountToLog(Iterable<QueryEvaluationOutput> outputs) {
        if (outputs != null) {
            outputs.forEach(output -> LOG.info("{}", output));
        }
    }

    public static void writeFactbaseSizeToLog(FactBase factBase) {
        LOG.info("fact base size: {}", factBase.size());
    }

    /** Logs each query's rewriting: the query's digest, the number of conjunctive queries and these. */
    public static void writeQueriesToLog(Iterable<RewritingOutput> outputs) {
        for (RewritingOutput output : outputs) {
            LOG.info("rewriting of query {}: {} CQs {}", ObjectAnalizer.digest(output.query()),
                    output.rewritings().disjuncts().size(), output.rewritings().disjuncts());
        }
    }
}

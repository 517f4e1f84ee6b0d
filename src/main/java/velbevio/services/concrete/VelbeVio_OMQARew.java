/*
 * Answers ontology-mediated queries one at a time, in two operations per query. First the query is
 * rewritten with the rule base into a union of conjunctive queries, then that union is evaluated
 * over the fact base. Facts, rules and queries are loaded and the rules compiled as setup steps.
 * The two operations pass data through the shared rewriting_result field, and each evaluation's
 * answers are kept in ucq_answers so that postProcessingTrial can log their counts.
 */
package velbevio.services.concrete;

import fr.boreal.backward_chaining.evaluators.QueryRewriter;
import fr.boreal.backward_chaining.evaluators.RewritingOutput;
import fr.boreal.component_builder.api.IAlgorithmParameters;
import fr.boreal.component_builder.api.IInputDataScenario;
import fr.boreal.component_builder.components.QueryAnsweringComponentBuilder;
import fr.boreal.component_builder.components.RewritingComponentBuilder;
import fr.boreal.component_builder.utils.ComponentPrinter;
import fr.boreal.model.query.api.FOQuery;
import fr.boreal.model.query.api.FOQueryDisjunction;
import fr.boreal.model.ruleCompilation.NoRuleCompilation;
import fr.boreal.query_evaluation.component.CountingQueryEvaluator;
import fr.boreal.query_evaluation.component.QueryEvaluationOutput;
import fr.boreal.query_evaluation.component.QueryEvaluator;
import fr.lirmm.boreal.util.object_analyzer.ObjectAnalizer;

import velbevio.services.AbstractVelbeVioService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.slf4j.LoggerFactory;

import tools.service.CommonOps;
import tools.service.metadata.IOperationMetadata;
import tools.service.metadata.OperationMetadataFactory;

public class VelbeVio_OMQARew extends AbstractVelbeVioService {

    public VelbeVio_OMQARew(IInputDataScenario ids, IAlgorithmParameters params) {
        super(ids, params);
        LOG = LoggerFactory.getLogger(VelbeVio_OMQARew.class);
    }

    /**
     * Holds only the latest rewriting and is overwritten for each query, so an evaluation sees the
     * rewriting made just before it.
     */
    Iterable<RewritingOutput> rewriting_result;
    List<Iterable<QueryEvaluationOutput>> ucq_answers = new ArrayList<>();

    @Override
    public void prepareServiceSpecificOperations() {
        setup(CommonOps.FACTBASE_LOADING, builder::trySetFactBase);
        setup(CommonOps.RULE_LOADING, builder::trySetRuleBase);
        setup(CommonOps.QUERY_LOADING, builder::trySetQueryBase);
        setup(CommonOps.COMPILE_RULES, builder::tryCompileRuleset);
        // For each query the rewriting operation is registered before the evaluation. evaluateUCQ
        // needs that order because it reads rewriting_result instead of taking the rewriting as an
        // argument.
        queries().forEach(q -> {
            // OMQs rewriting to UCQs
            String description_r = "query rewriting for " + ObjectAnalizer.digest(q);
            String serializationKey_r = CommonOps.QUERY_REWRITING.serializationKey();
            IOperationMetadata metadata_r = OperationMetadataFactory.createMetadata(description_r, serializationKey_r);
            operation(metadata_r, () -> rewriteOMQintoUCQ(q));
            // UCQ evaluation
            String description = "UCQ query evaluation for " + ObjectAnalizer.digest(q);
            String serializationKey = CommonOps.QUERY_EVALUATION.serializationKey();
            IOperationMetadata metadata = OperationMetadataFactory.createMetadata(description, serializationKey);
            operation(metadata, () -> evaluateUCQ(q));
        });
    }

    private Iterable<RewritingOutput> rewriteOMQintoUCQ(FOQuery q) {
        // The rewriter gets just this one query and NoRuleCompilation, not the ruleset compiled
        // during setup.
        QueryRewriter rewriter = RewritingComponentBuilder.prepareAndGetRewriterFrom(
                Set.of(q), builder.getRulebase(),
                NoRuleCompilation.instance(),
                getTimeout());
        rewriting_result = rewriter.batchEvaluate();
        return rewriting_result;
    }

    private Iterable<QueryEvaluationOutput> evaluateUCQ(FOQuery q) {
        // Takes the first output, which comes from the single query given to the rewriter. On an
        // empty output, next() throws NoSuchElementException.
        FOQueryDisjunction ucq = rewriting_result.iterator().next().rewritings();
        // Count-only parameters select a counting evaluator. Both branches append to ucq_answers,
        // one entry per query in evaluation order.
        if (inputAlgorithmParameters.asksCountOnly()) {
            CountingQueryEvaluator qa = QueryAnsweringComponentBuilder.prepareAndGetCountingQueryAnsweringFrom(
                    List.of(ucq), builder.getFactbase(), getTimeout());
            Iterable<QueryEvaluationOutput> result = qa.batchEvaluate();
            ucq_answers.add(result);
            return result;
        } else {
            QueryEvaluator qa = QueryAnsweringComponentBuilder.prepareAndGetQueryAnsweringFrom(
                    List.of(ucq), builder.getFactbase(), getTimeout());
            Iterable<QueryEvaluationOutput> result = qa.batchEvaluate();
            ucq_answers.add(result);
            return result;
        }
    }

    @Override
    protected void postProcessingTrial() {
        ucq_answers.forEach(ComponentPrinter::writeUCQAnswersCountToLog);
    }

    /**
     * The query list is needed while operations are being registered, so the query base is loaded
     * here directly.
     */
    private Collection<FOQuery> queries() {
        builder.trySetQueryBase();
        return builder.getQueries();
    }
}

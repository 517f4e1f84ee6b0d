/*
 * Answers the loaded queries directly over the fact base, with no rule base loaded. Facts and
 * queries are loaded and the evaluator is built as setup steps. One operation then evaluates every
 * query, and postProcessingTrial logs the answer counts.
 */
package velbevio.services.concrete;

import fr.boreal.component_builder.api.IAlgorithmParameters;
import fr.boreal.component_builder.api.IInputDataScenario;
import fr.boreal.component_builder.utils.ComponentPrinter;
import fr.boreal.query_evaluation.component.QueryEvaluationOutput;
import fr.boreal.query_evaluation.component.QueryEvaluator;

import velbevio.services.AbstractVelbeVioService;

import org.slf4j.LoggerFactory;

import tools.service.CommonOps;

public class VelbeVio_QA extends AbstractVelbeVioService {

    public VelbeVio_QA(IInputDataScenario ids, IAlgorithmParameters params) {
        super(ids, params);
        LOG = LoggerFactory.getLogger(VelbeVio_QA.class);
    }

    QueryEvaluator evaluator;

    Iterable<QueryEvaluationOutput> query_answers;

    @Override
    public void prepareServiceSpecificOperations() {
        setup(CommonOps.FACTBASE_LOADING, builder::trySetFactBase);
        setup(CommonOps.QUERY_LOADING, builder::trySetQueryBase);
        // buildQA sets the evaluator field that eval reads, so it must come before the evaluation
        // operation.
        setup(CommonOps.BUILD_QUERY_EVALUATOR, this::buildQA);
        operation(CommonOps.QUERY_EVALUATION, this::eval);
    }

    private void buildQA() {
        evaluator = builder.buildOrGetQueryAnsweringAlgorithm();
    }

    private void eval() {
        query_answers = evaluator.batchEvaluate();
    }

    @Override
    protected void postProcessingTrial() {
        ComponentPrinter.writeUCQAnswersCountToLog(query_answers);
    }

}

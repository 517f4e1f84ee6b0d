/*
 * Runs rule compilation on its own. The rule base is loaded as a setup step, and compiling the
 * ruleset is the service's single operation. postProcessingTrial still logs answer counts, here
 * over an empty list.
 */
package velbevio.services.concrete;

import fr.boreal.component_builder.api.IAlgorithmParameters;
import fr.boreal.component_builder.api.IInputDataScenario;
import fr.boreal.component_builder.utils.ComponentPrinter;
import fr.boreal.query_evaluation.component.QueryEvaluationOutput;
import fr.boreal.query_evaluation.component.QueryEvaluator;

import velbevio.services.AbstractVelbeVioService;

import java.util.List;

import org.slf4j.LoggerFactory;

import tools.service.CommonOps;

public class VelbeVio_RuleCompilation extends AbstractVelbeVioService {

    public VelbeVio_RuleCompilation(IInputDataScenario ids, IAlgorithmParameters params) {
        super(ids, params);
        LOG = LoggerFactory.getLogger(VelbeVio_RuleCompilation.class);
    }

    QueryEvaluator evaluator;

    // No queries are loaded, so there are no answers to count.
    Iterable<QueryEvaluationOutput> query_answers = List.of();

    @Override
    public void prepareServiceSpecificOperations() {
        setup(CommonOps.RULE_LOADING, builder::trySetRuleBase);
        // Unlike the other services, compilation is registered here as the operation rather than
        // as a setup step.
        operation(CommonOps.COMPILE_RULES, builder::tryCompileRuleset);
    }

    @Override
    protected void postProcessingTrial() {
        ComponentPrinter.writeUCQAnswersCountToLog(query_answers);
    }

}

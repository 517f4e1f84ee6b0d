package velbevio.services.concrete;

import fr.boreal.component_builder.api.IAlgorithmParameters;
import fr.boreal.component_builder.api.IInputDataScenario;
import fr.boreal.query_evaluation.component.QueryEvaluationOutput;
import fr.boreal.query_evaluation.component.QueryEvaluator;

import velbevio.services.AbstractVelbeVioService;

import java.util.concurrent.Callable;

import org.slf4j.LoggerFactory;

import tools.service.CommonOps;

/**
 * Service for query explanations over the loaded facts, rules and queries.
 */
public class VelbeVio_Explanations extends AbstractVelbeVioService {

    QueryEvaluator evaluator;
    Iterable<QueryEvaluationOutput> query_answers;

    public VelbeVio_Explanations(IInputDataScenario ids, IAlgorithmParameters iap) {
        super(ids, iap);
        LOG = LoggerFactory.getLogger(VelbeVio_Explanations.class);

    }

    @Override
    public void prepareServiceSpecificOperations() {
        setup(CommonOps.FACTBASE_LOADING, builder::trySetFactBase);
        setup(CommonOps.RULE_LOADING, builder::trySetRuleBase);
        setup(CommonOps.QUERY_LOADING, builder::trySetQueryBase);

        operation(null, (Callable<Object>) this::transform);

    }

    private Object transform(){

        return null;
    }


}

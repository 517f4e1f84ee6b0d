/*
 * Saturates the fact base with the rules. Setup loads facts and rules and builds the chase through
 * the shared builder, then the timed EXECUTE_CHASE operation runs it. The chase field carries the
 * object from setup to execution and on to postProcessingTrial, which logs the size of the chased
 * fact base. So buildChase must run before both of the others.
 */
package velbevio.services.concrete;

import fr.boreal.component_builder.api.IAlgorithmParameters;
import fr.boreal.component_builder.api.IInputDataScenario;
import fr.boreal.component_builder.utils.ComponentPrinter;
import fr.boreal.forward_chaining.chase.Chase;

import velbevio.services.AbstractVelbeVioService;

import org.slf4j.LoggerFactory;

import tools.service.CommonOps;

public class VelbeVio_KBChase extends AbstractVelbeVioService {

    Chase chase;

    public VelbeVio_KBChase(IInputDataScenario ids, IAlgorithmParameters iap) {
        super(ids, iap);
        LOG = LoggerFactory.getLogger(VelbeVio_KBChase.class);

    }

    @Override
    public void prepareServiceSpecificOperations() {

        setup(CommonOps.FACTBASE_LOADING, builder::trySetFactBase);
        setup(CommonOps.RULE_LOADING, builder::trySetRuleBase);
        setup(CommonOps.BUILD_CHASE, this::buildChase);
        operation(CommonOps.EXECUTE_CHASE, this::executeChase);
    }

    private void buildChase() {
        // Stored in a field because executeChase and postProcessingTrial both use this same
        // instance.
        chase = builder.buildOrGetChase();
    }

    private void executeChase() {
        chase.execute();
    }

    @Override
    public void postProcessingTrial() {
        ComponentPrinter.writeFactbaseSizeToLog(this.chase.getFactBase());
    }
}

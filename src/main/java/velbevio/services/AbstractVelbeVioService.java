/*
 * Base for the VelbeVio services. The constructor passes the scenario and parameters to the
 * generic service and builds one ComponentBuilder from them. Subclasses share that builder to load
 * data and build components, and close releases it.
 */
package velbevio.services;

import fr.boreal.component_builder.ComponentBuilder;
import fr.boreal.component_builder.api.IAlgorithmParameters;
import fr.boreal.component_builder.api.IComponentBuilder;
import fr.boreal.component_builder.api.IInputDataScenario;

import tools.service.AbstractService;

public abstract class AbstractVelbeVioService extends AbstractService<IInputDataScenario, IAlgorithmParameters> {

    protected ComponentBuilder builder;

    public AbstractVelbeVioService(IInputDataScenario ids, IAlgorithmParameters iap) {
        super(ids, iap);
        this.builder = IComponentBuilder.createDefaultBuilderFrom(ids, iap, false);
    }

    @Override
    protected void close() { builder.close();  }
    
    /**
     * Returns null when no timeout was set; subclasses pass this value, possibly null, straight to
     * the chase, evaluator and rewriter factories.
     */
    public Integer getTimeout() {
		return inputAlgorithmParameters.getTimeout().isPresent() ?
				inputAlgorithmParameters.getTimeout().get() : null;
    }
}

// Stand-in for BRunner's AbstractService: registers a service's steps, then runs and times them.
package tools.service;

import api.running.IService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tools.service.metadata.IOperationMetadata;

/**
 * A service over an input data scenario I and algorithm parameters P: its setup steps, then its
 * operations, each run in the order registered.
 */
public abstract class AbstractService<I, P> implements IService {

    protected final I inputDataScenario;
    protected final P inputAlgorithmParameters;
    protected Logger LOG = LoggerFactory.getLogger(AbstractService.class);
    protected final Operations operations = new Operations();

    protected AbstractService(I inputDataScenario, P inputAlgorithmParameters) {
        this.inputDataScenario = inputDataScenario;
        this.inputAlgorithmParameters = inputAlgorithmParameters;
    }

    /** Registers the service's setup steps and operations. */
    public abstract void prepareServiceSpecificOperations();

    /** Runs after the last operation, to report the service's result. */
    protected abstract void postProcessingTrial();

    protected void close() { }

    protected void setup(IOperationMetadata metadata, Runnable step) {
        operations.setupRunnable(metadata, step);
    }

    protected void operation(IOperationMetadata metadata, Runnable step) {
        operations.addRunnable(metadata, step);
    }

    protected void operation(IOperationMetadata metadata, Callable<Object> step) {
        operations.operations.add(new Step(metadata, step));
    }

    @Override
    public void run() throws Exception {
        try {
            prepareServiceSpecificOperations();
            LOG.info("{} with parameters {}", getClass().getSimpleName(), inputAlgorithmParameters);
            for (List<Step> steps : List.of(operations.setups, operations.operations)) {
                for (Step step : steps) {
                    long start = System.nanoTime();
                    Object result = step.call().call();
                    IOperationMetadata metadata = step.metadata();
                    if (metadata != null && metadata.record()) {
                        LOG.info("{} ({}): {} ms{}", metadata.serializationKey(), metadata.description(),
                                (System.nanoTime() - start) / 1_000_000, result == null ? "" : " -> " + result);
                    }
                }
            }
            postProcessingTrial();
        } finally {
            close();
        }
    }

    /**
     * The setup steps and the operations, in the order registered.
     */
    public static class Operations {

        final List<Step> setups = new ArrayList<>();
        final List<Step> operations = new ArrayList<>();

        public void setupRunnable(IOperationMetadata metadata, Runnable step) {
            setups.add(new Step(metadata, Executors.callable(step)));
        }

        public void addRunnable(IOperationMetadata metadata, Runnable step) {
            operations.add(new Step(metadata, Executors.callable(step)));
        }
    }

    /** A step and its metadata, which may be null: such a step runs unlogged. */
    record Step(IOperationMetadata metadata, Callable<Object> call) { }
}

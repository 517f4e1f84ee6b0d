// Stand-in for BRunner's operation metadata: how the runner names and logs a step.
package tools.service.metadata;

public interface IOperationMetadata {

    IOperationMetadata getMetadata();

    default String serializationKey() {
        return getMetadata().serializationKey();
    }

    default String description() {
        return getMetadata().description();
    }

    /** Whether the runner records the step's time. */
    default boolean record() {
        return getMetadata().record();
    }
}

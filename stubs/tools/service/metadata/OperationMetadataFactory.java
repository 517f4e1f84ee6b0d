// Stand-in for BRunner's operation metadata factory.
package tools.service.metadata;

public final class OperationMetadataFactory {

    /** Metadata whose measure is recorded. */
    public static IOperationMetadata createMetadata(String description, String serializationKey) {
        return createMetadata(serializationKey, description, true);
    }

    public static IOperationMetadata createMetadata(String serializationKey, String description, boolean record) {
        return new Metadata(serializationKey, description, record);
    }

    private record Metadata(String serializationKey, String description, boolean record) implements IOperationMetadata {

        @Override
        public IOperationMetadata getMetadata() {
            return this;
        }
    }
}

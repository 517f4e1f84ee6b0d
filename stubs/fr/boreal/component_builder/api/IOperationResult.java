// Stand-in for the VelbeVio engine's operation result: what a step returns for the runner to log.
package fr.boreal.component_builder.api;

public interface IOperationResult {
}

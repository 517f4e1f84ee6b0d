// Stand-in for the VelbeVio engine's chase run result, as the runner logs it.
package fr.boreal.component_builder.operations;

import fr.boreal.component_builder.api.IOperationResult;
import fr.boreal.forward_chaining.chase.Chase;

public class ChaseRunOperationResult implements IOperationResult {

    private final int rounds;
    private final int size;

    public ChaseRunOperationResult(Chase chase) {
        rounds = chase.getRounds();
        size = chase.getFactBase().size();
    }

    @Override
    public String toString() {
        return rounds + " rounds, " + size + " facts";
    }
}

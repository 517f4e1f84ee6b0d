// Stand-in for the VelbeVio engine's component builder type.
package fr.boreal.component_builder.api;

import fr.boreal.component_builder.ComponentBuilder;

public interface IComponentBuilder {

    /**
     * A builder over the scenario and parameters; with loadNow, the facts, rules and queries are
     * loaded at once.
     */
    static ComponentBuilder createDefaultBuilderFrom(IInputDataScenario ids, IAlgorithmParameters iap, boolean loadNow) {
        ComponentBuilder builder = new ComponentBuilder(ids, iap);
        if (loadNow) {
            builder.trySetFactBase();
            builder.trySetRuleBase();
            builder.trySetQueryBase();
        }
        return builder;
    }
}

// Stand-in for the VelbeVio engine's input data scenario: the paths the translator sets.
package fr.boreal.component_builder;

import fr.boreal.component_builder.api.IInputDataScenario;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

public class InputDataScenario implements IInputDataScenario {

    private final String name;
    private Collection<String> factbase;
    private Collection<String> rulebase;
    private Collection<String> querybase;
    private Collection<String> mappingbase;

    public InputDataScenario(String name) {
        this.name = name;
    }

    public void setFactbasePath(String path) {
        factbase = List.of(path);
    }

    public void setRulebasePath(String path) {
        rulebase = List.of(path);
    }

    public void setQuerybasePath(String path) {
        querybase = List.of(path);
    }

    public void setMappingbasePath(String path) {
        mappingbase = List.of(path);
    }

    @Override
    public Optional<Collection<String>> getFactbasePath() {
        return Optional.ofNullable(factbase);
    }

    @Override
    public Optional<Collection<String>> getRulebasePath() {
        return Optional.ofNullable(rulebase);
    }

    @Override
    public Optional<Collection<String>> getQuerybasePath() {
        return Optional.ofNullable(querybase);
    }
}

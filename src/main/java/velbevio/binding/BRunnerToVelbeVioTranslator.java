package velbevio.binding;

import api.definition.config.IToolParameters;
import api.definition.config.inputdata.IKBScenario;

import constants.BRunnerKeywords;

import fr.boreal.component_builder.AlgorithmParameters;
import fr.boreal.component_builder.InputDataScenario;
import fr.boreal.component_builder.api.IAlgorithmParameters;
import fr.boreal.component_builder.api.IInputDataScenario;
import fr.boreal.component_builder.api.VelbeVioKeywords;

import org.jfree.util.Log;

import tools.utils.EnumerationUtils;

/**
 * Utility class to bind BRunner IDSs and ADSs to VelbeVio abstract (domain) representations.
 */
class BRunnerToVelbeVioTranslator {

    /**
     * Builds an VelbeVio scenario from the BRunner input properties. Each property supplies
     * exactly one path.
     */
    static IInputDataScenario translateScenario(IKBScenario input) {

        InputDataScenario scenario = new InputDataScenario("Scenario for VelbeVio Created via BRunner ");

        for (final String propertyName : input.getProperties()) {

            // Only one value per property is used. An empty value set makes get() throw
            // NoSuchElementException.
            final String value = input.getValues(propertyName).stream().findAny().get();
            // Strips the outer-level prefix so the remaining keyword can be matched against
            // InnerLevel. The pattern is a regular expression, so its dot matches any character.
            String trimmed = propertyName.replaceFirst(BRunnerKeywords.OuterLevel.INPUTDATA.kw+".", "");
            BRunnerKeywords.InnerLevel e = EnumerationUtils.getEnumFromString(BRunnerKeywords.InnerLevel.class, trimmed);
            // Inner keywords other than these four fall through and are ignored.
            switch (e){
                case DATA -> scenario.setFactbasePath(value);
                case RULES -> scenario.setRulebasePath(value);
                case WORKLOAD -> scenario.setQuerybasePath(value);
                case MAPPINGS -> scenario.setMappingbasePath(value);
            }
        }
        return scenario;
    }

    /**
     * The service is resolved first because the AlgorithmParameters constructor needs it.
     */
    static IAlgorithmParameters translateAlgorithmParameters(IToolParameters params) {

        String serviceName = params.getValues(BRunnerKeywords.InnerLevel.SERVICE.full).stream().findAny().get();
        VelbeVioKeywords.Algorithm service = EnumerationUtils.getEnumFromString(VelbeVioKeywords.Algorithm.class, serviceName);
        AlgorithmParameters parameters = new AlgorithmParameters(params.getName(), service);

        for (final String propertyName : params.getProperties()) {
            final String trimmed = propertyName.replaceFirst(BRunnerKeywords.OuterLevel.TOOL_PARAMETERS.kw+".", "");
            // Neither key becomes a parameter in this loop.
            if(trimmed.equalsIgnoreCase(BRunnerKeywords.InnerLevel.SERVICE.kw) || trimmed.equalsIgnoreCase(BRunnerKeywords.InnerLevel.PARAMETER_ID.kw)){
                continue; // already parsed at the beginning
            }
            // A non-numeric timeout throws NumberFormatException.
            if(trimmed.equalsIgnoreCase(BRunnerKeywords.InnerLevel.ALGORITHM_TIMEOUT.kw)) {
                parameters.setTimeout(Integer.parseInt(params.getValues(propertyName).stream().findAny().get()));
            } else if(trimmed.equalsIgnoreCase(VelbeVioKeywords.Algorithm.Answers.ANSWER_COUNT_ONLY.toString())) {
                // Boolean.parseBoolean yields false for anything other than "true", ignoring case.
                parameters.setAsksCountOnly(Boolean.parseBoolean(params.getValues(propertyName).stream().findAny().get()));
            }
            // trimmed does not contains '.'
            else if(!trimmed.contains(".")) {
                // A single keyword names an enum class inside VelbeVioKeywords, and the property
                // value must be one of its constants.
                final Class<? extends Enum<?>> property = EnumerationUtils.findEnumClass(VelbeVioKeywords.class, trimmed);
                if (params.getValues(propertyName).stream().count() > 1) {
                    Log.warn("Multiple values for " + propertyName + " : " + params.getValues(propertyName) +"\n only the first will be considered");
                }
                final Enum<?> value = EnumerationUtils.getEnumFromString(property, params.getValues(propertyName).stream().findAny().get());
                parameters.setParameter(value);
            }

            // trimmed contains '.'
            else if(trimmed.contains(".")) {
                // the last keyword is the value
                String[] parts = trimmed.split("\\.");
                // For "a.b.c", "a" is looked up inside VelbeVioKeywords and "b" inside "a". The
                // last part, "c", is used only as a key when the value is not a constant of "b".
                Class<? extends Enum<?>> previous = VelbeVioKeywords.class;
                Class<? extends Enum<?>> enumClass = previous;
                for(int i=0; i<parts.length-1; i++) {
                    enumClass = EnumerationUtils.findEnumClass(previous , parts[i]);
                    previous = enumClass;
                }
                final String value = params.getValues(propertyName).stream().findAny().get();
                try {
                    final Enum<?> constant = EnumerationUtils.getEnumFromString(enumClass, value);
                    parameters.setParameter(constant);
                } catch (IllegalArgumentException e) {
                    // If the value is not a constant of the resolved class, it is stored as a raw
                    // string under the last part of the key.
                    parameters.setParameter(enumClass, parts[parts.length-1], value);
                }
            }
        }
        return parameters;
    }

}

/*
 * Checks the binding through BenchmarkRunner. A configuration that names no service fails with an
 * IllegalArgumentException whose message names the missing key. The tool_parameters entries of a
 * configuration come out of the translator as the matching algorithm parameters.
 */
package velbevio.binding;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import api.running.BenchmarkRunner;

import java.util.Properties;

import org.junit.jupiter.api.Test;

class BindingTest {

    /**
     * Reads the arguments in pairs of key then value, so an odd count throws
     * ArrayIndexOutOfBoundsException at i + 1. A pair may replace the binding or data path set
     * first, since setProperty overwrites.
     */
    private static Properties configuration(String... keysAndValues) {
        Properties configuration = new Properties();
        configuration.setProperty("binding", DefaultVelbeVioBinding.class.getName());
        configuration.setProperty("inputdata.data", "examples/kb/facts.dlgp");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            configuration.setProperty(keysAndValues[i], keysAndValues[i + 1]);
        }
        return configuration;
    }

    @Test
    void aConfigurationWithoutServiceFailsNamingTheKey() {
        // With no pairs the configuration holds only the binding and inputdata.data, so
        // tool_parameters.service is absent.
        Exception e = assertThrows(IllegalArgumentException.class, () -> BenchmarkRunner.createService(configuration()));
        assertTrue(e.getMessage().contains("tool_parameters.service"), e.getMessage());
    }

    @Test
    void toolParametersReachTheAlgorithmParameters() {
        Properties configuration = configuration("tool_parameters.service", "omqa_rew", "tool_parameters.parameter_id", "p1",
                "tool_parameters.algorithm_timeout", "5", "tool_parameters.answer_count_only", "true",
                "tool_parameters.algorithm", "kb_chase", "tool_parameters.algorithm.answers.mode", "fast");
        // The expected text shows how each value arrives. parameter_id becomes the name. The
        // service value omqa_rew becomes OMQA_REW. The algorithm value kb_chase is stored as an
        // enum under Algorithm. The key algorithm.answers.mode stays a raw string, fast, under
        // Answers.mode.
        assertEquals("p1: OMQA_REW, timeout 5, count only true, {Algorithm=KB_CHASE, Answers.mode=fast}",
                BRunnerToVelbeVioTranslator.translateAlgorithmParameters(BenchmarkRunner.readTask(configuration).toolParams()).toString());
    }
}

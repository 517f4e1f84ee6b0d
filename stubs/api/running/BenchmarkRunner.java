// Stand-in for BRunner's runner: reads each benchmark configuration, has its binding create the service, and runs it.
package api.running;

import api.definition.ITask;
import api.definition.config.IToolParameters;
import api.definition.config.inputdata.IKBScenario;

import constants.BRunnerKeywords;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

public final class BenchmarkRunner {

    /**
     * Each argument is the path of a benchmark configuration, a Java properties file.
     */
    public static void main(String[] args) throws Exception {
        for (String path : args) {
            Properties configuration = new Properties();
            try (Reader reader = Files.newBufferedReader(Path.of(path))) {
                configuration.load(reader);
            }
            createService(configuration).run();
        }
    }

    /** Has the binding that the configuration names create the service of its task. */
    public static IService createService(Properties configuration) throws Exception {
        IToolBinding binding = (IToolBinding) Class.forName(configuration.getProperty("binding"))
                .getDeclaredConstructor().newInstance();
        return binding.createServiceFrom(readTask(configuration));
    }

    public static ITask readTask(Properties configuration) {
        return new Task(section(configuration, BRunnerKeywords.OuterLevel.INPUTDATA),
                section(configuration, BRunnerKeywords.OuterLevel.TOOL_PARAMETERS));
    }

    private static Section section(Properties configuration, BRunnerKeywords.OuterLevel level) {
        Map<String, List<String>> values = new TreeMap<>();
        for (String property : configuration.stringPropertyNames()) {
            if (property.startsWith(level.kw + ".")) {
                values.put(property, Arrays.stream(configuration.getProperty(property).split(",")).map(String::trim).toList());
            }
        }
        List<String> id = values.get(BRunnerKeywords.InnerLevel.PARAMETER_ID.full);
        return new Section(id == null ? null : id.get(0), values);
    }

    private record Section(String name, Map<String, List<String>> values) implements IKBScenario, IToolParameters {

        @Override
        public String getName() {
            return name;
        }

        @Override
        public Collection<String> getProperties() {
            return values.keySet();
        }

        @Override
        public Collection<String> getValues(String property) {
            return values.getOrDefault(property, List.of());
        }

        @Override
        public boolean containsProperty(String property) {
            return values.containsKey(property);
        }
    }

    private record Task(IKBScenario inputData, IToolParameters toolParams) implements ITask { }
}

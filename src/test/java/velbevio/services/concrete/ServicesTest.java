/*
 * Runs each service as BenchmarkRunner would create it, over facts, rules and queries written to
 * temporary files. Each test then inspects what the returned service object holds after run():
 * answers, the chase's facts, rewritings, explanations, or the exception it threw. All tests share
 * one static temporary directory. The generic run helper lets each test assign the service to the
 * concrete class it expects.
 */
package velbevio.services.concrete;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import api.running.BenchmarkRunner;
import api.running.IService;

import fr.boreal.query_evaluation.component.QueryEvaluationOutput;

import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import velbevio.binding.DefaultVelbeVioBinding;

class ServicesTest {

    @TempDir
    static Path dir;

    /**
     * The order matches the texts array in run: index 0 is data, 1 is rules, 2 is workload. This
     * gives keys such as inputdata.workload.
     */
    static final String[] KINDS = {"data", "rules", "workload"};

    /**
     * Runs the service from a configuration as BenchmarkRunner reads it over the facts, rules and
     * queries, each written to a file; a null one is left out of the configuration.
     */
    @SuppressWarnings("unchecked")
    static <T> T run(String service, String facts, String rules, String queries, String... keyAndValue) throws Exception {
        Properties configuration = new Properties();
        configuration.setProperty("binding", DefaultVelbeVioBinding.class.getName());
        configuration.setProperty("tool_parameters.service", service);
        String[] texts = {facts, rules, queries};
        for (int i = 0; i < 3; i++) {
            if (texts[i] != null) {
                // A suffix of "" gives the file no extension. writeString returns the path, so its
                // text becomes the property value.
                configuration.setProperty("inputdata." + KINDS[i], Files.writeString(Files.createTempFile(dir, KINDS[i], ""), texts[i]).toString());
            }
        }
        // Only a single key and value is taken; any other count of extra arguments is silently
        // ignored.
        if (keyAndValue.length == 2) {
            configuration.setProperty(keyAndValue[0], keyAndValue[1]);
        }
        IService s = BenchmarkRunner.createService(configuration);
        s.run();
        // The cast is unchecked. A service of another class fails with ClassCastException at the
        // caller's assignment, not here.
        return (T) s;
    }

    /**
     * The path is relative to the working directory, so these tests must run from the project
     * root.
     */
    static String example(String name) throws Exception {
        return Files.readString(Path.of("examples/kb", name + ".dlgp"));
    }

    static List<Set<List<String>>> answers(Iterable<QueryEvaluationOutput> outputs) {
        List<Set<List<String>>> answers = new ArrayList<>();
        // One set per output, in the order the outputs are iterated.
        outputs.forEach(o -> answers.add(o.answers()));
        return answers;
    }

    @Test
    void queryAnsweringUsesTheFactsAlone() throws Exception {
        VelbeVio_QA qa = run("QUERY_ANSWERING", example("facts"), example("rules"), example("queries"));
        // The example workload holds four queries. With the facts alone and no rules applied, only
        // the first has an answer.
        assertEquals(List.of(Set.of(List.of("alice")), Set.of(), Set.of(), Set.of()), answers(qa.query_answers));
    }

    @Test
    void theChaseAddsANullOnlyWhereTheHeadIsNotSatisfied() throws Exception {
        VelbeVio_KBChase chase = run("KB_CHASE", "p(a). p(b). r(b,c).", "r(X,Z) :- p(X). s(X) :- r(X,Y).", null);
        // Tracing the chase: p(a) has no r(a,_), so r(X,Z) :- p(X) adds r(a,_:n1). p(b) already
        // has r(b,c), so no null is made for b. s(X) :- r(X,Y) then gives s(b) and s(a).
        assertEquals("[p(a), p(b), r(b,c), r(a,_:n1), s(b), s(a)]", chase.chase.getFactBase().atoms().toString());
    }

    /** Each query of the example, with its answers over the chase; the third one's only match holds a null. */
    @Test
    void chaseRewritingAndHybridGiveTheSameAnswers() throws Exception {
        // Assumes one query per line. The loop's expected list covers four lines.
        String[] queries = example("queries").split("\n");
        Set<List<String>> people = Set.of(List.of("alice"), List.of("bob"), List.of("carol"));
        // Set.of() means no answer. Set.of(List.of()) means one answer with no terms, which is
        // what a query without answer variables gets when it holds.
        List<Set<List<String>>> expected = List.of(people, people, Set.of(), Set.of(List.of()));
        String facts = example("facts");
        String rules = example("rules");
        for (int i = 0; i < queries.length; i++) {
            // Each run carries a single query, so the list holds one set.
            List<Set<List<String>>> answers = List.of(expected.get(i));
            assertEquals(answers, answers(((VelbeVio_OMQAChase) run("OMQA_CHASE", facts, rules, queries[i])).answers));
            // For OMQA_REW the answers sit one level deeper, in the first element of ucq_answers.
            assertEquals(answers, answers(((VelbeVio_OMQARew) run("OMQA_REW", facts, rules, queries[i])).ucq_answers.get(0)));
            assertEquals(answers, answers(((VelbeVio_OMQAHybridChaseAndRewriting) run("QUERY_ANSWERING_VIA_HYBRID_STRATEGY", facts, rules,
                    queries[i])).answers));
            VelbeVio_OMQARew counting = run("OMQA_REW", facts, rules, queries[i], "tool_parameters.answer_count_only", "true");
            QueryEvaluationOutput counted = counting.ucq_answers.get(0).iterator().next();
            // With counting on, there is a single output whose count equals the expected set's
            // size, for example 1 for the fourth query. Its answers are null.
            assertEquals(expected.get(i).size(), counted.count());
            assertNull(counted.answers());
        }
    }

    @Test
    void aRewritingStepIsVoidWhereTheExistentialMeetsAnAnswerOrOutsideThePiece() throws Exception {
        VelbeVio_OMQRewriting rewriting = run("OMQ_REWRITING", null, example("rules"),
                "?(X) :- hasParent(X,Y). ?(X,Y) :- hasParent(X,Y). ?(X) :- hasParent(X,Y), likes(Y,X).");
        List<String> ucqs = new ArrayList<>();
        // Strips the number after each apostrophe, so X'12 reads X'. The expected text then does
        // not depend on how many renamings ran before.
        rewriting.result.forEach(r -> ucqs.add(r.rewritings().disjuncts().toString().replaceAll("'\\d+", "'")));
        // Only the first query gains disjuncts. As the test name puts it, the other two stay as
        // given: their Y is an answer variable in one, and in the other it also occurs in
        // likes(Y,X), outside the piece.
        assertEquals(List.of("[?(X) :- hasParent(X,Y), ?(X) :- person(X), ?(X) :- parent(X',X)]", "[?(X,Y) :- hasParent(X,Y)]",
                "[?(X) :- hasParent(X,Y), likes(Y,X)]"), ucqs);
    }

    @Test
    void eachExplanationHoldsExactlyTheFactsItsAnswerNeeds() throws Exception {
        VelbeVio_Explanations explanations = run("QUERY_EXPLANATION", "p(a). q(a). r(b). s(c).", "t(X) :- p(X), q(X). t(X) :- r(X).",
                "?(X) :- t(X).");
        // Answer a needs both p(a) and q(a) through the first rule, and b needs only r(b). s(c)
        // feeds no rule, so c is not an answer and has no entry.
        assertEquals("[{[a]=[p(a), q(a)], [b]=[r(b)]}]", explanations.explanations.values().toString());
    }

    @Test
    void ruleCompilationRuns() throws Exception {
        // Passes as long as run() throws nothing; the compiled rules are not checked.
        run("RULE_COMPILATION", null, example("rules"), null);
    }

    @Test
    void csvEncodingReadsTheFilesTheRlsFileNames() throws Exception {
        // The .rls text names p.csv and q.csv by relative path. They are written into the same
        // directory as the temporary data file.
        Files.writeString(dir.resolve("p.csv"), "a,b\nb,c\n");
        Files.writeString(dir.resolve("q.csv"), "c\n");
        run("CSV_RLS_ENCODING", "@source p[2]: load-csv(\"p.csv\") .\n@source q[1]: load-csv(\"q.csv\") .\n", null, null);
        // A CSV file that does not exist surfaces as UncheckedIOException. A configuration with no
        // data at all gives IllegalStateException.
        assertThrows(UncheckedIOException.class, () -> run("CSV_RLS_ENCODING", "@source p[2]: load-csv(\"none.csv\") .", null, null));
        assertThrows(IllegalStateException.class, () -> run("CSV_RLS_ENCODING", null, null, null));
    }
}

// Stand-in for the VelbeVio engine's query evaluation output.
package fr.boreal.query_evaluation.component;

import fr.boreal.model.query.api.FOQuery;
import fr.lirmm.boreal.util.object_analyzer.ObjectAnalizer;

import java.util.List;
import java.util.Set;

/**
 * The distinct answer tuples of a query, or null where only their number is carried.
 */
public record QueryEvaluationOutput(FOQuery query, Set<List<String>> answers, int count) {

    @Override
    public String toString() {
        return "query " + ObjectAnalizer.digest(query) + ": " + count + " answers";
    }
}

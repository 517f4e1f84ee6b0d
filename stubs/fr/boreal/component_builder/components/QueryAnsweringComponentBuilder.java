// Stand-in for the VelbeVio engine's query answering builder.
package fr.boreal.component_builder.components;

import fr.boreal.model.kb.FactBase;
import fr.boreal.model.query.api.FOQuery;
import fr.boreal.query_evaluation.component.CountingQueryEvaluator;
import fr.boreal.query_evaluation.component.QueryEvaluator;

import java.util.Collection;

public final class QueryAnsweringComponentBuilder {

    public static QueryEvaluator prepareAndGetQueryAnsweringFrom(Collection<? extends FOQuery> queries, FactBase factBase, Integer timeout) {
        return new QueryEvaluator(queries, factBase, timeout);
    }

    public static CountingQueryEvaluator prepareAndGetCountingQueryAnsweringFrom(Collection<? extends FOQuery> queries, FactBase factBase,
            Integer timeout) {
        return new CountingQueryEvaluator(queries, factBase, timeout);
    }
}

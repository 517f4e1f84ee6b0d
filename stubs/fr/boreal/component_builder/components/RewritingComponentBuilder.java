// Stand-in for the VelbeVio engine's rewriting builder.
package fr.boreal.component_builder.components;

import fr.boreal.backward_chaining.evaluators.QueryRewriter;
import fr.boreal.model.kb.Rule;
import fr.boreal.model.query.api.FOQuery;
import fr.boreal.model.ruleCompilation.NoRuleCompilation;

import java.util.Collection;

public final class RewritingComponentBuilder {

    /** A rewriter of the queries with the rules that the compilation leaves. */
    public static QueryRewriter prepareAndGetRewriterFrom(Collection<? extends FOQuery> queries, Collection<Rule> rules,
            NoRuleCompilation compilation, Integer timeout) {
        return new QueryRewriter(queries, compilation.compile(rules), timeout);
    }
}

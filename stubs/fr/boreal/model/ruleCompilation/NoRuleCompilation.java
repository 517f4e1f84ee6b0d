// Stand-in for the VelbeVio engine's empty rule compilation.
package fr.boreal.model.ruleCompilation;

import fr.boreal.model.kb.Rule;

import java.util.Collection;
import java.util.List;

/**
 * The compilation that keeps every rule.
 */
public final class NoRuleCompilation {

    private static final NoRuleCompilation INSTANCE = new NoRuleCompilation();

    private NoRuleCompilation() { }

    public static NoRuleCompilation instance() {
        return INSTANCE;
    }

    /** The rules left by the compilation: all of them. */
    public List<Rule> compile(Collection<Rule> rules) {
        return List.copyOf(rules);
    }
}

// Stand-in for the VelbeVio engine's DLGP parser: the subset of DLGP that the design names.
package fr.boreal.io.dlgp;

import fr.boreal.model.kb.Atom;
import fr.boreal.model.kb.ConjunctiveQuery;
import fr.boreal.model.kb.Rule;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads facts, rules and queries. A statement ends with a dot outside parentheses; "%" starts a
 * comment; "@" lines and "[label]" prefixes are ignored.
 */
public final class DlgpParser {

    /**
     * The file's statements in order: an Atom per fact, a Rule, or a ConjunctiveQuery. A variable
     * of a fact becomes a null, one per statement.
     */
    public static List<Object> parse(String path) {
        String text;
        try {
            text = Files.readString(Path.of(path)).replaceAll("(?m)%.*$|^\\s*@.*$", "");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        List<Object> statements = new ArrayList<>();
        int depth = 0;
        int start = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            depth += c == '(' ? 1 : c == ')' ? -1 : 0;
            if (c == '.' && depth == 0) {
                String statement = text.substring(start, i).trim().replaceFirst("^\\[[^\\]]*\\]", "").trim();
                int number = statements.size();
                String[] headAndBody = statement.split(":-", 2);
                if (headAndBody.length > 1 && headAndBody[0].trim().startsWith("?")) {
                    String head = headAndBody[0];
                    statements.add(new ConjunctiveQuery(terms(head.substring(head.indexOf('(') + 1, head.lastIndexOf(')'))),
                            atoms(headAndBody[1])));
                } else if (headAndBody.length > 1) {
                    statements.add(new Rule(atoms(headAndBody[1]), atoms(headAndBody[0])));
                } else if (!statement.isEmpty()) {
                    atoms(statement).forEach(a -> statements.add(a.map(t -> Atom.isVariable(t) ? "_:" + number + t : t)));
                }
                start = i + 1;
            }
        }
        return statements;
    }

    /** The atoms of a conjunction: its commas outside parentheses separate them. */
    private static List<Atom> atoms(String conjunction) {
        List<Atom> atoms = new ArrayList<>();
        for (String atom : conjunction.split(",(?![^(]*\\))")) {
            int open = atom.indexOf('(');
            atoms.add(open < 0 ? new Atom(atom.trim(), List.of())
                    : new Atom(atom.substring(0, open).trim(), terms(atom.substring(open + 1, atom.lastIndexOf(')')))));
        }
        return atoms;
    }

    private static List<String> terms(String list) {
        return list.isBlank() ? List.of() : Arrays.stream(list.split(",")).map(String::trim).toList();
    }
}

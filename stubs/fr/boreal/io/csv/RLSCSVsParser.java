// Stand-in for the VelbeVio engine's reader of RLS files and the CSV data they name.
package fr.boreal.io.csv;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads the lines "@source p[2]: load-csv("p.csv") ." of an RLS file; each row of the CSV file, found
 * from the RLS file's folder, is one p fact.
 */
public class RLSCSVsParser {

    private static final Logger LOG = LoggerFactory.getLogger(RLSCSVsParser.class);
    private static final Pattern SOURCE = Pattern.compile("@source\\s+([^\\s\\[]+)\\s*\\[\\s*\\d+\\s*\\]\\s*:\\s*load-csv\\(\\s*\"([^\"]*)\"");

    /** The integer code of every distinct term, when encoding. */
    private final Map<String, Integer> codes = new HashMap<>();

    public RLSCSVsParser(String rlsPath, boolean encode) {
        Path rls = Path.of(rlsPath);
        Set<String> predicates = new HashSet<>();
        int facts = 0;
        try {
            Matcher source = SOURCE.matcher(Files.readString(rls));
            while (source.find()) {
                predicates.add(source.group(1));
                for (String row : Files.readAllLines(rls.resolveSibling(source.group(2)))) {
                    if (!row.isBlank()) {
                        facts++;
                        if (encode) {
                            for (String term : row.split(",")) {
                                codes.putIfAbsent(term.trim(), codes.size());
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        if (encode) {
            LOG.info("encoded {} facts, {} predicates, {} terms", facts, predicates.size(), codes.size());
        }
    }

    public void close() {
        codes.clear();
    }
}

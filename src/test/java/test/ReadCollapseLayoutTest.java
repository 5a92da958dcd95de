/*
 * Checks three separate pieces: the file reader, the collapsing of an automaton by a partition,
 * and the width of the framed table. The reader test expects comment and blank lines to be
 * ignored, the first remaining line to be treated as a header, and transitions and accepting
 * states to be split at the percent line. The name is expected to be the path without its
 * extension, even when a missing file gives an empty automaton.
 */
package test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Reading a file, collapsing a partition and framing the table.
 */
public class ReadCollapseLayoutTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void fromFileSkipsCommentsBlanksAndHeader() throws Exception {
		// The folder name contains a dot, so the expected name shows that only the file's own
		// extension is removed.
		File dir = folder.newFolder("v1.2");
		File f = new File(dir, "auto.txt");
		Files.write(f.toPath(), ("# comment\n\nb h 1.0\n  a p 1.0\nf q 1.0 p p\n%\n# accepting:\nq 1.0\n").getBytes());
		NondetTreeAutomaton nta = InputAutomata.fromFile(f.getPath(), false);
		assertEquals(2, nta.getTable().transitions.size());
		assertEquals(Set.of("p", "q"), nta.getStates());
		assertEquals(Set.of("q"), nta.getAccepting());
		assertEquals(new File(dir, "auto").getPath(), nta.getName());

		NondetTreeAutomaton missing = InputAutomata.fromFile("no/such.file", false);
		assertEquals(0, missing.getStates().size());
		assertEquals("no/such", missing.getName());
	}

	@Test
	public void collapseMergesBlocksAndRepeatedTransitions() {
		TransitionTable table = new TransitionTable();
		table.add("a", "p");
		table.add("a", "q");
		table.add("f", "p", "r");
		table.add("f", "q", "r");
		LinkedHashSet<String> accepting = new LinkedHashSet<String>();
		accepting.add("q");
		Bisimulation bisimulation = new Bisimulation();
		// Partition is an inner class, so it must be created through an existing Bisimulation
		// instance.
		Bisimulation.Partition partition = bisimulation.new Partition();
		partition.put("x", new LinkedHashSet<String>(Set.of("p", "q")));
		partition.put("y", new LinkedHashSet<String>(Set.of("r")));
		// Every state is renamed to its block: a p and a q both become a x, while f p r and f q r
		// both become f x y. Four transitions therefore collapse to two, and the accepting state q
		// becomes x.
		NondetTreeAutomaton result = bisimulation.collapse(new NondetTreeAutomaton(table, accepting), partition);
		assertEquals(Set.of("x"), result.getAccepting());
		assertEquals(2, result.getTable().transitions.size());
		assertTrue(result.getTable().transitions.contains(new Transition("f", new Vector<String>(List.of("x", "y")))));
	}

	@Test
	public void everyFramedLineIsAsWideAsTheRules() {
		String[] lines = InputAutomata.puffy().toString().split("\n");
		// The rule line defines the expected width, and every non-empty line of the printed table
		// must match it exactly.
		int width = new Layout("-", 80).hline().length();
		for (String line : lines) {
			if (line.length() > 0) {
				assertEquals(line, width, line.length());
			}
		}
	}
}
